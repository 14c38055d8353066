/*
 * Serializable drug entry with an id, name and type, plus text fields for dose, usage, side
 * effects, adverse reactions, precautions and contraindications.
 */
package com.rensavio.category.drug.model;

import java.io.Serializable;

public class DrugModel implements Serializable {

    public long id;
    public String name;
    public String description;
    /**
     * drugCompendium
     */
    public int type;
    public String dose;
    public String unit;

    public String sideEffect;
    public String drugUsage;
    public String adverseReactions;
    public String precautions;
    public String contraindications;
    /** 该药品是否已添加入库  1：入库 0：没有入库 */
    public int isMyDepot;
}
