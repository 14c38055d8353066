/*
 * Base presenter that keeps the attached view in mView until detachView clears it.
 */
package com.rensavio.mvp.base;

/**
 * Holds the view the presenters report to.
 */
public class RxPresenter<T extends BaseView> implements BasePresenter<T> {

    protected T mView;

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // From here on mView is null, so a reply arriving late must check it before reporting.
        this.mView = null;
    }
}
