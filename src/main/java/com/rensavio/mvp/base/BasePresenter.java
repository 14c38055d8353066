/*
 * Contract between a presenter and its screen: the screen attaches itself as the view and later
 * detaches it.
 */
package com.rensavio.mvp.base;

public interface BasePresenter<T extends BaseView> {

    void attachView(T view);

    void detachView();
}
