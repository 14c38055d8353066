/*
 * Serializable holder for the message and code of a QR code parse result.
 */
package com.rensavio.mvp.ui.personalcenter.mydevice.model;

import java.io.Serializable;

/**
 * 二维码解析结果
 */

public class ZxCodeModel implements Serializable {
    private String msg;

    private String code;
}
