/*
 * Serializable so a list of these can travel as an Intent extra to the full-screen viewer.
 */
package com.rensavio.record.common;

import java.io.Serializable;

/**
 * A picture to show: its server addresses (big and small) or, before upload, its local file.
 */
public class NetPic implements Serializable {
    public String picBig;
    public String picSmall;
    public String localPath;
}
