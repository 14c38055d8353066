/*
 * Plain fields for one comment: the writer's name and photo, the text, and insertDt.
 */
package com.rensavio.trj.radio.model;

/**
 * One listener's comment on a programme.
 */
public class RadioComment
{
	public String memberName;
	public String memberPhoto;
	public String content;
	public String insertDt;
}
