package com.rensavio.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Base of the app's fragment dialogs.
 */
public class BaseDialogFragment extends DialogFragment {
}
