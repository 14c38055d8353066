package com.rensavio.mvp.activity;

/**
 * Base of the app's screens; everything they use comes from com.privano.frame.BaseFragment.
 */
public abstract class BaseFragment extends com.privano.frame.BaseFragment {
}
