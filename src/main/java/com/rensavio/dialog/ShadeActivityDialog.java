/*
 * Only defines the callback interface that listeners implement; the class holds no state.
 */
package com.rensavio.dialog;

/**
 * The home screen's activity shade; callers use only its click callback.
 */
public class ShadeActivityDialog {
    public interface ShadeClickListener {
        void onShadeClick();
    }
}
