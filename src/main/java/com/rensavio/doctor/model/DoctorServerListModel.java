/*
 * Groups a doctor's details with two package lists, pubList and priList.
 */
package com.rensavio.doctor.model;

import com.rensavio.doctor.PackageModel;

import java.util.List;

public class DoctorServerListModel {

	public DoctorDetailsModel info;
	public List<PackageModel> pubList;
	public List<PackageModel> priList;

}
