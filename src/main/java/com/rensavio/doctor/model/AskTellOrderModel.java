package com.rensavio.doctor.model;

public class AskTellOrderModel {

	/**
	 * status is an int, so it defaults to 0 when never set.
	 */
	public int status;
	public String insertDt;
	public String doctorName;// 预约医生姓名
	public String mobile;// 医院服务电话
	public String hospital;// 医院
	public String department;// 科室
	public String planDate;// 预约日期
	public String startTime;// 预约开始时间
	public String endTime;// 预约结束时间
	public String perRealPhoto;// 医生头像
	public String sid;// 预约列表记录id
	/**
	 * A String rather than a boolean, so it stays null when absent instead of reading as false.
	 */
	public String isValid; // 预约列表记录是否有效
	public String doctorId; // 预约医生id
	public String memberId;// 预约会员id

}
