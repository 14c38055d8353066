/*
 * Holds one radio album item in public mutable fields with no logic or validation; several counts
 * are kept as Strings, and because it implements Serializable every field here must stay a
 * serializable type.
 */
package com.rensavio.trj.radio.model;

import java.io.Serializable;

public class RadioAlbumItem implements Serializable
{
	public String _id;
	public String clickNum;
	public String collectNum;
	public String updateTime;
	public String refId;
	public String photoUrl;
	public String playUrl;
	public int radioType;
	public String radioId;
	public String radioTitle;
	public String radioSubhead;
	public int isCollect;
	public String pariseNum;
	public int state;
	public String shareHtml;

	public float speed;
	public int downloadedPer;
	public int downloadState;
	public boolean beChecked;
	public String localFileName;
	public long timeLong;
	public long fileSize;
	public boolean locationHas;
}
