package com.rensavio.category.drug.model;

import java.io.Serializable;

/**
 * Same shape as AddPharmacy. obj is numeric, unlike the String obj in DeletePharmacy.
 */
public class ResotorePharmacy implements Serializable{

	/**
	 * {"code":200,"msg":"","obj":/the id of the drug record in the database/,"success":true}
	 */
	public long obj;
}
