/*
 * Dagger module that supplies the Activity hosting the fragment it was built with.
 */
package com.rensavio.mvp.di.module;

import android.app.Activity;
import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;

@Module
public class FragmentModule {

    private final Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    public Activity provideActivity() {
        // Read at provision time, so the result follows the fragment's current attachment.
        return fragment.getActivity();
    }
}
