/*
 * Adds a title-only setter and a constructor whose number becomes the message under the title in
 * CustomFragmentDialog.
 */
package com.rensavio.mvp.widget.dialog;

import com.rensavio.mvp.widget.CustomFragmentDialog;

/**
 * Two-button dialog of the login and device screens: a title, and optionally a number below it.
 */
public class LoginFragmentDialog extends CustomFragmentDialog {

    public LoginFragmentDialog() {
    }

    public LoginFragmentDialog(String title, String number) {
        setTitle(title, number);
    }

    public void setTitle(String title) {
        setTitle(title, null);
    }
}
