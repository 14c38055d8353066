/*
 * Serializable public-field data holder with no logic or validation; the start, end, insert and
 * begin times are kept as Strings, while timeLong is a long.
 */
package com.rensavio.trj.radio.model;

import java.io.Serializable;

public class RadioTurns implements Serializable
{
	public String photoUrl;
	public String resultType;
	public String refId;
	public String proclamationUrl;
	public String proclamationTitle;
	public String proclamationSubheading;
	public String proclamationLogo;
	public String albumBanner;
	public String shareHtml;
	public String startTime;
	public String endTime;
	public String insertDt;
	public String beginTime;
	public long timeLong;
	public int proclamationType;
	public int isCollect;
	public int isSet;
}
