/*
 * Provides UI helpers for the login and registration screens. setKeyboard moves a root layout up
 * while the soft keyboard is open and hides the keyboard when the page is touched. setLoginButton
 * swaps between the login button and a progress bar through MessageAnimView after a delay.
 * showDialog shows a dialog the user cannot cancel, and exitAnimation and appearAnimation fade and
 * slide the title, input and button groups out and back. The class holds only the application
 * context, used to get the input method service, so instances are stateless apart from that.
 */
package com.rensavio.mvp.ulit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.privano.ThreadHandler;
import com.rensavio.TNBApplication;
import com.rensavio.mvp.widget.MessageAnimView;
import com.rensavio.mvp.widget.dialog.ResetPwdSuccesFrag;
import com.tool.UITool;

public class KeyShrinkAnima {
    /**
     * The application context, not an activity, is used to get the input method service, so the
     * helper keeps no screen alive.
     */
    private Context context = TNBApplication.getInstance();
    public static KeyShrinkAnima newInstance() {
        return new KeyShrinkAnima();
    }

    /**
     * Opening the keyboard animates root's translationY from 0 to -120 px. Closing it animates
     * back from -120 to 0 px. Both take 200 ms.
     */
    public void setKeyboard(FragmentActivity activity, LinearLayout root , RelativeLayout touchLayout) {
        // Each call builds a new keyboard watcher on touchLayout; calling setKeyboard twice on one
        // layout registers two watchers and both animate root.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(touchLayout, true);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                //软键盘打开
                ValueAnimator animator = ObjectAnimator.ofFloat(root, "translationY",0f, -120f);
                animator.setDuration(200);
                animator.start();
            }

            @Override
            public void onSoftKeyboardClosed() {
                //软键盘隐藏
                ValueAnimator animator = ObjectAnimator.ofFloat(root, "translationY", -120f, 0f);
                animator.setDuration(200);
                animator.start();
            }
        });
        // Fetched once per setKeyboard call and captured by the touch listener below.
        final InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        touchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch of a gesture hides the keyboard; moves and releases are
                // ignored.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //如果有软键盘显示状态，点击页面，则隐藏软键盘
                    if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                        mInputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning false leaves the event unconsumed, so touchLayout's own touch handling
                // still runs after the keyboard is hidden.
                return false;
            }
        });
    }
    /**
     * Same as the overload above, except closing animates translationY from 0 to 0. flag is not
     * read.
     */
    public void setKeyboard(FragmentActivity activity,LinearLayout root ,RelativeLayout touchLayout,boolean flag) {
        // Same watcher and touch handling as the first overload; only the close animation differs.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(touchLayout, true);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened( int keyboardHeightInPx) {
                //软键盘打开
                ValueAnimator animator = ObjectAnimator.ofFloat(root, "translationY",0f, -120f);
                animator.setDuration(200);
                animator.start();
            }
            @Override
            public void onSoftKeyboardClosed() {
                //软键盘隐藏
                ValueAnimator animator = ObjectAnimator.ofFloat(root, "translationY", 0f,0f);
                // With start and end both 0, closing puts root straight back to its rest position
                // with no visible slide.
                animator.setDuration(200);
                animator.start();
            }
        });
        final InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This replaces any touch listener already set on touchLayout, including one set by the
        // other overload.
        touchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //如果有软键盘显示状态，点击页面，则隐藏软键盘
                    if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                        mInputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
    }
    /**
     * isLogin true animates from the login button to the progress bar, and false animates back the
     * other way; the keyboard is closed first, and the animation starts 500 ms later on the UI
     * thread.
     */
    public void setLoginButton(final Context context, EditText tv, final boolean isLogin, final MessageAnimView mLoginAnimView,final Button btnLogin, final ProgressBar btnLoading) {
        UITool.closeInputMethodManager(context, tv.getWindowToken());
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLogin) {// 登录
                    mLoginAnimView.postMessageAnim("", btnLogin, btnLoading, 500, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // When the animation ends, the animation view is hidden and only the
                            // progress bar stays visible, so a second tap on the button is not
                            // possible while logging in.
                            mLoginAnimView.setVisibility(View.GONE);
                            btnLoading.setVisibility(View.VISIBLE);
                            btnLogin.setVisibility(View.GONE);
                        }
                    });
                } else {
                    mLoginAnimView.postMessageAnim("", btnLoading, btnLogin, 500, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mLoginAnimView.setVisibility(View.GONE);
                            btnLoading.setVisibility(View.GONE);
                            btnLogin.setVisibility(View.VISIBLE);
                            // The button label is reset, so any text set while loading does not
                            // remain once the button is shown again.
                            btnLogin.setText("登录");
                        }
                    });
                }
            }
        }, 500);
    }

    public void showDialog(FragmentActivity activity,String content) {
        ResetPwdSuccesFrag dialog = new ResetPwdSuccesFrag();
        dialog.setTextContent(content);
        // Not cancelable, so back and outside taps do not close it and only the dialog's own
        // controls can.
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), "");
        dialog.addOnClickListener(new ResetPwdSuccesFrag.ResetPwdClickListener() {
            @Override
            public void onClick() {
            }
        });
    }
    public void exitAnimation(RelativeLayout titleLayout, Button getCheckCodeB, LinearLayout inputLayout, LinearLayout buttonLayout) {
        // One alpha animation from full opacity to 0.1 over 600 ms is shared by the title, the
        // code button and both animation sets below.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.1f);
        alphaAnimation.setDuration(600);
        titleLayout.startAnimation(alphaAnimation);
        getCheckCodeB.startAnimation(alphaAnimation);

        // Slides the input group down by 120 px, and the button group below moves further, by 190
        // px, with both fading.
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, 0, 120);
        // true makes both child animations use the set's interpolator, and setDuration on the set
        // gives each child the same 600 ms.
        AnimationSet animationSet2 = new AnimationSet(true);
        animationSet2.setDuration(600);
        animationSet2.addAnimation(translateAnimation2);
        animationSet2.addAnimation(alphaAnimation);
        inputLayout.startAnimation(animationSet2);
        animationSet2.start();

        TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0, 0, 190);
        // No fill-after is set, so once the 600 ms end each view is drawn again at its layout
        // position and full opacity.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(600);
        animationSet.addAnimation(translateAnimation1);
        animationSet.addAnimation(alphaAnimation);
        buttonLayout.startAnimation(animationSet);
        animationSet.start();
    }

    /**
     * The reverse of exitAnimation: a fade from 0 to 1, with the input and button groups sliding
     * up from 120 px and 190 px below to their layout positions.
     */
    public void appearAnimation(RelativeLayout titleLayout, Button getCheckCodeB, final LinearLayout inputLayout, final LinearLayout buttonLayout) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(600);
        titleLayout.startAnimation(alphaAnimation);
        getCheckCodeB.startAnimation(alphaAnimation);

        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, 120, 0);
        AnimationSet animationSet2 = new AnimationSet(true);
        animationSet2.setDuration(600);
        animationSet2.addAnimation(translateAnimation2);
        animationSet2.addAnimation(alphaAnimation);
        inputLayout.startAnimation(animationSet2);
        animationSet2.start();

        TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0, 190, 0);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(600);
        animationSet.addAnimation(translateAnimation1);
        animationSet.addAnimation(alphaAnimation);
        buttonLayout.startAnimation(animationSet);
        animationSet.start();
    }
}
