/*
 * Response whose obj lists the unit labels, such as "单位：粒".
 */
package com.rensavio.category.drug.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DrugUnit implements Serializable{

	/**
	 * {"code":402,"msg":"","obj":["单位：粒","单位：瓶","单位：包"],"success":false}
	 */
	public ArrayList<String> obj;

}
