/*
 * Serializable record of five public string fields and one int status, no behaviour.
 */
package com.rensavio.index;

import java.io.Serializable;

public class IndexGuideModelNew implements Serializable {
    public String taskPhoto;
    public String taskTitle;
    public String taskUrl;
    public String taskSubtitle;
    public String taskText;
    public int taskStatus;

}
