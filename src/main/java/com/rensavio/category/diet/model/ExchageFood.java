/*
 * Serializable response envelope with a code, a message, an integer obj payload and a success
 * flag.
 */
package com.rensavio.category.diet.model;

import java.io.Serializable;

public class ExchageFood implements Serializable{

    public String code;
    public String msg;
    public int obj;
    public boolean success;
}
