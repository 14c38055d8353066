package com.rensavio.doctor.model;

/**
 * A doctor's details.
 */
public class DoctorDetailsModel {
}
