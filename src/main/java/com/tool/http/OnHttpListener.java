/*
 * Callbacks that ComveeHttp uses to deliver a reply or a failure code.
 */
package com.tool.http;

/**
 * Result of a {@link ComveeHttp} request, on the main thread; what = the id given with the listener.
 */
public interface OnHttpListener {
    void onSussece(int what, byte[] data, boolean isCache);

    void onFialed(int what, int errorCode);
}
