/*
 * Calls a presenter may make back on its screen: report error text, get a Context, and show or
 * dismiss a progress dialog.
 */
package com.rensavio.mvp.base;

import android.content.Context;

/**
 * What every presenter may call on its view; MVPBaseFragment gets the last three from the
 * support Fragment and com.privano.frame.BaseFragment.
 */
public interface BaseView {

    void showError(String msg);

    Context getContext();

    void showProgressDialog(String msg);

    void cancelProgressDialog();
}
