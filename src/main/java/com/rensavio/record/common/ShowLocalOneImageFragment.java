/*
 * Only constructors: the no-argument one keeps the nine-picture default, the other passes its own
 * limit up.
 */
package com.rensavio.record.common;

/**
 * The album picker for a screen that takes at most max pictures.
 */
public class ShowLocalOneImageFragment extends ShowLocalImageFragment {

    public ShowLocalOneImageFragment() {
    }

    public ShowLocalOneImageFragment(int max) {
        super(max);
    }
}
