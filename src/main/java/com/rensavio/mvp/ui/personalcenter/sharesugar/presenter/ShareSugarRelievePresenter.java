/*
 * Sends an unlink request for one member and tells the view when it has finished. The id is read
 * from the view at the moment the request starts. A failure shows an empty error message instead
 * of calling cancelSuccess.
 */
package com.rensavio.mvp.ui.personalcenter.sharesugar.presenter;

import com.rensavio.mvp.base.RxPresenter;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;

import javax.inject.Inject;

public class ShareSugarRelievePresenter extends RxPresenter<ShareSugarRelieveContract.View> implements ShareSugarRelieveContract.Presenter {

    @Inject
    ShareSugarRelievePresenter() {
    }

    @Override
    public void cancelRelevance() {
        ObjectLoader<String> loader = new ObjectLoader<String>();
        // The view must be attached here, because the id is read from it and posted under the key
        // "sid".
        loader.putPostValue("sid", mView.getMemberID());
        loader.loadBodyObject(String.class, ConfigUrlMrg.DEL_MEMBERI, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isOnCache, String data) {
                super.onBodyObjectSuccess(isOnCache, data);
                // Runs on any success callback, whatever the returned body contains.
                mView.cancelSuccess();
            }

            @Override
            public boolean onFail(int error) {
                mView.showError("");
                return super.onFail(error);
            }
        });
    }
}
