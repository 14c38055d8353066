package com.rensavio.doctor;

/**
 * A service package of a doctor's studio.
 */
public class PackageModel {
}
