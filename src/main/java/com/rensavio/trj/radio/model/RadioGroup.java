/*
 * A titled group of programmes; RadioMainFrag puts groupTitle ahead of the items of list when it
 * builds rows.
 */
package com.rensavio.trj.radio.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of programmes on the radio main page: its title and its items.
 */
public class RadioGroup implements Serializable
{
	public String groupTitle;
	public ArrayList<RadioAlbumItem> list;
}
