/*
 * Public-field holder for a comment list and its paging counters; no logic.
 */
package com.rensavio.trj.radio.model;

import java.util.ArrayList;

public class RadioCommentModel
{
	public ArrayList<RadioComment> mList;
	public int currentPage;
	public int totalPages;
	public int brilliantCount;
	public int loadType;
}
