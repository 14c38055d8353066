/*
 * Serializable public-field holder for two lists, one flag and one URL string; no logic.
 */
package com.rensavio.trj.radio.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RadioMainInfo implements Serializable
{
	public ArrayList<RadioGroup> newProgramList;
	public ArrayList<RadioTurns> turnsList;
	public int isReg;
	public String turn_market_url;
}
