/*
 * Like-action response: msg and code strings, with obj carrying a contentId and its isMyLike flag.
 */
package com.rensavio.trj.dietcircles.model;

import java.io.Serializable;

public class IsLike implements Serializable {

    public String msg;
    public String code;
    public Obj obj;

    public static class Obj implements Serializable {

        public int contentId;
        public int isMyLike;
    }
}
