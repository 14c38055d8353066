/*
 * One-method listener through which a loader reports the outcome of a request.
 */
package com.rensavio.mvp.http;

/**
 * Result of a loader: type = what was asked, status 0 = success, msg = result or error text.
 */
public interface NetworkCallBack {
    void callBack(int type, int status, Object msg);
}
