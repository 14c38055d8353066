/*
 * A Serializable holder of the studio's id, name, last insert time and dataStr. doctorId is a
 * String here, although NewAskModel keeps it as a long, and insertDt and dataStr have setters
 * only.
 */
package com.rensavio.doctor.model;

import java.io.Serializable;

/**
 * Whom the question screen talks to: the studio (doctorId), its name and the last message.
 */
public class AskServerInfo implements Serializable {
    private String doctorId;
    private String doctorName;
    private String insertDt;
    private String dataStr;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }
}
