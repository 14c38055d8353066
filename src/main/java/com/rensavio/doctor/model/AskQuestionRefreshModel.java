/*
 * A subclass of the list loader that passes the stored-row count from onStored to an optional
 * listener, before the base class hands the page to callBack.
 */
package com.rensavio.doctor.model;

import android.content.Context;

import com.privano.FinalDb;
import com.rensavio.mvp.http.NetworkCallBack;

/**
 * Loads the newest messages of a studio (before starLoader's time) into the local database and
 * tells the listener how many rows were stored or updated.
 */
public class AskQuestionRefreshModel extends AskQuestionRequestListModel {
    private OnChangeLocalDateBaseListener listener;

    public AskQuestionRefreshModel(Context context, NetworkCallBack callBack, FinalDb finalDb, String studioId) {
        super(context, callBack, finalDb, studioId);
    }

    public void setOnChangeLocalDateBaseListener(OnChangeLocalDateBaseListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStored(int count) {
        // Without a listener the count is dropped. It counts only rows for which
        // insertLocalMessage returned a model, so rows that failed are left out.
        if (listener != null) {
            listener.onChageSuccess(count);
        }
    }

    public interface OnChangeLocalDateBaseListener {
        void onChageSuccess(int updateCount);
    }
}
