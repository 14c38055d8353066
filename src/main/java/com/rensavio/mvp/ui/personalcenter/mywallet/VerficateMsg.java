/*
 * Serializable holder for one public string field named code.
 */
package com.rensavio.mvp.ui.personalcenter.mywallet;

import java.io.Serializable;

public class VerficateMsg implements Serializable {
    public String code;
}
