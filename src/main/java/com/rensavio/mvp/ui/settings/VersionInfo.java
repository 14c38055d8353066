/*
 * Serializable holder for app version details, with public fields for direct assignment; toString
 * keeps Object's default output.
 */
package com.rensavio.mvp.ui.settings;

import java.io.Serializable;

/**
 * 版本信息
 */
public class VersionInfo implements Serializable {
    public String version;
    public String isChange;
    public int versionNum;
    public int isForce;
    public String time;
    public String info;
    public String agreement;
    public String code;
    public String downUrl;

    @Override
    public String toString() {
        return super.toString();
    }
}
