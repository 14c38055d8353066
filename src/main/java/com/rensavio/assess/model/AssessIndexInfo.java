/*
 * Serializable counts of assessed and total people per questionnaire type.
 */
package com.rensavio.assess.model;

import java.io.Serializable;

public class AssessIndexInfo implements Serializable{

    public int quesType;//问卷类型
    public int assessmentNum;//已评估的人数
    public int allAssessNum;//总共评估的人数
}
