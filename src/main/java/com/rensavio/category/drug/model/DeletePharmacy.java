package com.rensavio.category.drug.model;

import java.io.Serializable;

/**
 * Here obj is a String, while the add and restore responses use long.
 */
public class DeletePharmacy implements Serializable{

	/**
	 * {"code":200,"msg":"","obj":/the id of the drug record in the database/,"success":true}
	 */
	public String obj;
}
