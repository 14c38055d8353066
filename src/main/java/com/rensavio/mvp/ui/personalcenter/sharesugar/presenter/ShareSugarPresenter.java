/*
 * Loads the share model from the member endpoint with caching turned off and routes the result to
 * the view. On success, a non-null model goes to setShareSugarModel first. Then exactly one of
 * shareListData or shareListDataNull runs, chosen by whether the list has entries. On failure the
 * view shows an error.
 */
package com.rensavio.mvp.ui.personalcenter.sharesugar.presenter;

import com.rensavio.mvp.base.RxPresenter;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.personalcenter.sharesugar.model.ShareSugarModel;

import javax.inject.Inject;

public class ShareSugarPresenter extends RxPresenter<ShareSugarContract.View> implements ShareSugarContract.Presenter {

    @Inject
    ShareSugarPresenter() {
    }

    @Override
    public void shareSugarLoader() {
        ObjectLoader<ShareSugarModel> loader = new ObjectLoader<ShareSugarModel>();
        loader.setNeedCache(false);
        loader.loadBodyObject(ShareSugarModel.class, ConfigUrlMrg.LOAD_MEMBERI, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isOnCache, ShareSugarModel data) {
                super.onBodyObjectSuccess(isOnCache, data);
                if (data != null) {
                    mView.setShareSugarModel(data);
                }
                // For example, a model whose list holds two entries goes to shareListData. A model
                // with a null or empty list goes to the else branch.
                if (data != null && null != data.getList() && data.getList().size() > 0) {
                    mView.shareListData(data);
                } else {
                    // Also reached when data is null, so the view must accept a null argument
                    // here.
                    mView.shareListDataNull(data);
                }
            }

            @Override
            public boolean onFail(int error) {
                // Passes an empty message, then returns whatever the base onFail returns.
                mView.showError("");
                return super.onFail(error);
            }
        });
    }
}
