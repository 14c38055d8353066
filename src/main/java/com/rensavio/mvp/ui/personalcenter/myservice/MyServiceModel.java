/*
 * Holds one service row as received from the data source: the doctor, the slot date and time code,
 * the status code with its text, the phone number, the photo URL and the advisory text.
 */
package com.rensavio.mvp.ui.personalcenter.myservice;

import java.io.Serializable;

public class MyServiceModel implements Serializable {

    public String doctorId;
    public String doctorName;
    public String orderTime;
    public String planDate;
    public String status;
    public String statusContent;
    public String mobile;
    public String perRealPhoto;
    public String advisoryContent;


}
