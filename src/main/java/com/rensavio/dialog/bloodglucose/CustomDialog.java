/*
 * A Dialog subclass with only forwarding constructors; all the building is done by the Builder it
 * exposes.
 */
package com.rensavio.dialog.bloodglucose;

import android.app.Dialog;
import android.content.Context;

import com.rensavio.dialog.VersionUpDialog;

/**
 * The app's message dialog: optional title, message and up to two buttons. Each button runs its
 * listener (which may be null) and then dismisses the dialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * theme is passed on to Dialog as the style resource.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /** VersionUpDialog.Builder builds exactly this dialog (layout dialog_layout_upversion). */
    public static class Builder extends VersionUpDialog.Builder {

        /**
         * Adds nothing to VersionUpDialog.Builder beyond this constructor.
         */
        public Builder(Context context) {
            super(context);
        }
    }
}
