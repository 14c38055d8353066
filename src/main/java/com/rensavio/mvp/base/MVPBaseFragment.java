/*
 * Base for screens that have a presenter: on launch the subclass injects mPresenter through a
 * Dagger component built per call, the presenter receives this fragment as its view, and only then
 * is the layout set up.
 */
package com.rensavio.mvp.base;

import android.os.Bundle;

import com.rensavio.TNBApplication;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.di.component.DaggerFragmentComponent;
import com.rensavio.mvp.di.component.FragmentComponent;
import com.rensavio.mvp.di.module.FragmentModule;

/**
 * A screen with a presenter. onLaunch injects the presenter (initInject), attaches this view to
 * it and then calls initView.
 */
public abstract class MVPBaseFragment<T extends BasePresenter> extends BaseFragment implements BaseView {

    /** Set by MVPBaseFragment_MembersInjector. */
    protected T mPresenter;

    /** Subclasses call getFragmentComponent().inject(this). */
    protected abstract void initInject();

    protected abstract void initView();

    /**
     * Builds a new component on every call, joined to the application component and to a
     * FragmentModule wrapping this fragment.
     */
    protected FragmentComponent getFragmentComponent() {
        return DaggerFragmentComponent.builder()
                .appComponent(TNBApplication.getInstance().getAppComponent())
                .fragmentModule(new FragmentModule(this))
                .build();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLaunch(Bundle arguments) {
        super.onLaunch(arguments);
        initInject();
        // Skipped when initInject left mPresenter null, so a screen without a presenter still
        // reaches initView.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initView();
    }
}
