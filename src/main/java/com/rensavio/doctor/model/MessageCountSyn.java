/*
 * Unread count per studio, mapped for SQLite storage with studioId as the id column, exposed
 * through plain getters and setters.
 */
package com.rensavio.doctor.model;

import com.privano.annotation.sqlite.Id;

public class MessageCountSyn {
	/**
	 * 未读数量
	 */
	private int count;
	/**
	 * 工作室ID
	 */
	@Id(column = "studioId")
	private String studioId;
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getStudioId() {
		return studioId;
	}
	public void setStudioId(String studioId) {
		this.studioId = studioId;
	}
}
