package com.rensavio.mvp.di.component;

/**
 * The application-wide component FragmentComponent depends on; TNBApplication holds the one
 * instance. It provides nothing yet.
 */
public interface AppComponent {
}
