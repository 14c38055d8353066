/*
 * Serializable holder of a patch's URL and name as two public strings.
 */
package com.rensavio.category.diet.model;

import java.io.Serializable;

public class AndFixModel implements Serializable {
    public String patch_url;
    public String patch_name;
}
