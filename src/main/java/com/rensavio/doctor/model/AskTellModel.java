/*
 * Plain data holder for one appointment slot: doctor, date, time range and usage counts.
 */
package com.rensavio.doctor.model;

public class AskTellModel {

	public String sid;
	public String docName;
	public String planDate;
	public String perRealPhoto;
	public String startTime;
	public String endTime;
	public String leaveNum;
	public String doctorId;
	public int use;
	public int total;
	public boolean isLast;
}
