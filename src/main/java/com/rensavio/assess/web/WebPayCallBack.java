/*
 * Callback for the three payment outcomes: success, failure, cancel.
 */
package com.rensavio.assess.web;

public interface WebPayCallBack {

    //    支付成功
    public void paySuccess();

    public void payFailed();

    public void payCancel();
}
