/*
 * Holds one assessment question, its answer items and a display value. The outer class and
 * QuestionItem implement Serializable, while the nested Question does not.
 */
package com.rensavio.assess.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AssessQuestion implements Serializable {
    public Question ques;
    public ArrayList<QuestionItem> items;
    public String displayValue;

    /**
     * Each item carries its question id plus its own item id, value and text.
     */
    public static class QuestionItem implements Serializable {
        public int tie;
        public int jump;
        public String qid;
        public String itemId;
        public String value;
        public String item;
    }


    public static class Question {
        public int quesType;
        public int itemType;
        public String help;
        public String con;
        public int goTo;
        public int isNeed;
        public String vhQid;
        public String qid;
        public int showSeq;
        public String realValue;
        public String isAnswer;
    }
}
