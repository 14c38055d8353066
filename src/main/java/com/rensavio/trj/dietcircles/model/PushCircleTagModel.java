/*
 * A list of tag types, each with an id, code, name, validity flag and insert date, kept as public
 * data fields.
 */
package com.rensavio.trj.dietcircles.model;

import java.io.Serializable;
import java.util.List;

public class PushCircleTagModel implements Serializable {

    public List<ObjBean> obj;

    public static class ObjBean {

        public String typeCode;
        public String insertDt;
        public String typeName;
        public int isValid;
        public int typeId;
    }
}
