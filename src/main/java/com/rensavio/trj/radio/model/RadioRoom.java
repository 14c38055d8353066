/*
 * Public-field data holder with no logic; unlike the other radio models here it does not implement
 * Serializable.
 */
package com.rensavio.trj.radio.model;

public class RadioRoom
{
	public String radioTitle;
	public String memberPhoto;
	public String playUrl;
	public String lohasId;
	public long leaveTime;
	public String lohasName;
	public String lohas_org_name;
	public String lohas_app_name;
	public String passWord;
	public String bannerUrl;
	public int isReg;
	public int isSuccess;
	public int isSet;
}
