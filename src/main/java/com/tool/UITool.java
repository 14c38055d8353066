/*
 * Static helpers for screens: hiding and showing the soft keyboard, an EditText clear button, dp
 * and design-size conversions, and TextAppearanceSpan styling. The clear button is a TextWatcher
 * that shows or hides the right drawable plus a touch listener that empties the field. The watcher
 * also calls the one static listener from setListen, so every such field shares one callback and
 * each setListen call replaces the last.
 */
package com.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.privano.ThreadHandler;

/**
 * Keyboard, clear button, size and text-style helpers of the screens.
 */
public class UITool extends com.privano.util.UITool {

    /** Sizes in getUIWidth/getUIHeight are given for a 640 x 1136 design. */
    private static final int UI_WIDTH = 640, UI_HEIGHT = 1136;

    /**
     * One listener for the whole process; setting null stops the notifications.
     */
    private static onTextChangedListen mListen;

    public interface onTextChangedListen {
        void onTextChange();
    }

    /** The listener is told of every text change in an EditText set up by setEditWithClearButton. */
    public static void setListen(onTextChangedListen listen) {
        mListen = listen;
    }

    public static void closeInputMethodManager(Activity activity) {
        // Without a focused view there is no window token to pass to the input method, so nothing
        // is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            closeInputMethodManager(activity, view.getWindowToken());
        }
    }

    public static void closeInputMethodManager(Context context, IBinder token) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, 0);
    }

    public static void openInputMethodManager(Activity activity, EditText editText) {
        editText.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Focuses the field and opens the keyboard once the screen is shown. */
    public static void autoOpenInputMethod(final Context context, final EditText editText) {
        // The 300 ms delay gives the screen time to be laid out and focused before the keyboard is
        // requested.
        ThreadHandler.postUiThread(() -> {
            editText.requestFocus();
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }, 300);
    }

    /**
     * Shows the drawable at the right end while the field has text; a tap on it empties the field.
     */
    public static void setEditWithClearButton(final EditText editText, int drawableRes) {
        final Drawable clear = editText.getResources().getDrawable(drawableRes);
        // setCompoundDrawables draws with the bounds it is given, so they are set from the
        // intrinsic size here, once.
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the left, top and bottom drawables and swaps only the right one (index 2),
                // so other icons on the field remain.
                Drawable[] d = editText.getCompoundDrawables();
                editText.setCompoundDrawables(d[0], d[1], s.length() > 0 ? clear : null, d[3]);
                if (mListen != null) {
                    mListen.onTextChange();
                }
            }
        });
        editText.setOnTouchListener((v, event) -> {
            // A release counts as a tap on the icon when it lies within the icon's width left of
            // the right padding. With a width of 600, padding of 20 and a 40-px icon, x >= 540
            // hits. All other events return false so the EditText handles them as usual.
            if (event.getAction() == MotionEvent.ACTION_UP && editText.getCompoundDrawables()[2] != null
                    && event.getX() >= editText.getWidth() - editText.getPaddingRight() - clear.getIntrinsicWidth()) {
                // setText("") triggers afterTextChanged, which hides the icon and notifies
                // mListen.
                editText.setText("");
                return true;
            }
            return false;
        });
    }

    public static void showEditError(EditText editText, String msg) {
        editText.setError(msg);
        editText.requestFocus();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel; 3 dp at density 1.5 is 4.5,
        // which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** A width of the 640-wide design, scaled to this screen. */
    public static int getUIWidth(Activity activity, int width) {
        // Multiplies before dividing so that integer division truncates only once; 320 on a
        // 1080-px-wide screen gives 320 * 1080 / 640 = 540.
        return width * getDisplayWidth(activity) / UI_WIDTH;
    }

    /** A height of the 1136-high design, scaled to this screen. */
    public static int getUIHeight(Activity activity, int height) {
        // E.g. 100 on a 1920-px-high screen gives 192000 / 1136, truncated to 169.
        return height * getDisplayHeight(activity) / UI_HEIGHT;
    }

    /** The text with the style from start to end (exclusive). */
    public static CharSequence edTextStyle(Context context, String text, int start, int end, int styleRes) {
        SpannableString span = new SpannableString(text);
        // EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge unstyled; start and end must lie
        // within text or setSpan throws.
        span.setSpan(new TextAppearanceSpan(context, styleRes), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** A price such as "¥ 12.5" with the style from start to the end. */
    public static CharSequence edMoneyTextStyle(Context context, String text, int start, int styleRes) {
        return edTextStyle(context, text, start, text.length(), styleRes);
    }

    public static CharSequence sportTypeTextStyle(Context context, String text, int styleRes) {
        return edTextStyle(context, text, 0, text.length(), styleRes);
    }

    /** The text with the style on the last occurrence of part (a unit such as "分钟"). */
    public static CharSequence textSpannableStyle(Context context, String text, String part, int styleRes) {
        // part must occur in text, since a missing part makes lastIndexOf return -1 and setSpan
        // then rejects the negative start; "30分钟" with "分钟" styles indices 2 to 4.
        int start = text.lastIndexOf(part);
        return edTextStyle(context, text, start, start + part.length(), styleRes);
    }
}
