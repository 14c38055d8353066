package com.rensavio.category.drug.model;

import java.io.Serializable;

/**
 * Only obj is declared. Here it is numeric, as in ResotorePharmacy.
 */
public class AddPharmacy implements Serializable{

	/**
	 * {"code":200,"msg":"","obj":/the id of the drug record in the database/,"success":true}
	 */
	public long obj;
}
