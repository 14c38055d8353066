/*
 * Callback contract: postFinish hands back a result code and an untyped result object.
 */
package com.rensavio.category.drug;

public interface PostFinishInterface {

	public void postFinish(int code, Object object);

}
