/*
 * Shows a message in a white, centered TextView and animates it from the screen position and width
 * of one view to those of another. postMessageAnim hides the target, sizes this view to the source
 * view's width, hides the source, and then runs two animators with the same duration. One animator
 * grows the width and the other moves x and y. cancelAnim stops both animators. isAniming is true
 * from the start of a run until its move animator ends or is canceled.
 */
package com.rensavio.mvp.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privano.util.Util;

public class MessageAnimView extends TextView{

    public MessageAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MessageAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageAnimView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // Runs only when the view is inflated from XML, so views built in code keep the default
        // text style and clickability.
        super.onFinishInflate();
        setTextColor(Color.WHITE);
        setTextSize(16);
        setGravity(Gravity.CENTER);

        setClickable(false);
    }

    private ObjectAnimator anim0;
    private ObjectAnimator anim1;
    /**
     * Both fields are null until the first postMessageAnim call. Canceling anim1 fires its cancel
     * callbacks, which clear isAniming and also reach the caller's listener.
     */
    public void cancelAnim(){
        if(anim0!=null)anim0.cancel();
        if(anim1!=null)anim1.cancel();
    }


    /**
     * Both views should already be laid out and this view must have LayoutParams, because widths
     * and screen positions are read directly. Passing the same time to both animators makes the
     * resize and the move finish together.
     */
    public void postMessageAnim(String content, final View left, final View textView, long time, AnimatorListenerAdapter listener){
        // A hardware layer keeps the per-frame redraw of the moving text cheap while it animates.
        ViewCompat.setLayerType(MessageAnimView.this, ViewCompat.LAYER_TYPE_HARDWARE, null);
        setVisibility(VISIBLE);
        textView.setVisibility(View.INVISIBLE);
        Util.getStatuBarHight(getContext());
        final int[] textViewPostion = new int[2];
        textView.getLocationOnScreen(textViewPostion);

        setText(content);


        int[] qianWeiPosition = new int[2];
        left.getLocationOnScreen(qianWeiPosition);


        int oldWidth = left.getWidth();
        int width = textView.getWidth();

        // Starting at the source view's width makes the message cover the source exactly before it
        // is hidden. The height is fixed at 45dp.
        ViewGroup.LayoutParams parms = getLayoutParams();
        parms.width = oldWidth;
        parms.height = Util.Dip2Px(getContext(), 45);

        setLayoutParams(parms);

        left.setVisibility(View.GONE);

        final ViewGroup.LayoutParams finalParms = parms;
        anim0 = ObjectAnimator.ofInt(parms, "width", oldWidth, width);
        // Each frame copies the animated width into the shared params and calls setLayoutParams
        // again, which requests a new layout at that width.
        anim0.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                finalParms.width = (int) valueAnimator.getAnimatedValue("width");
                setLayoutParams(finalParms);
            }
        });
        anim0.setDuration(time);
        anim0.start();

        // Both axes run from the source's on-screen location to the target's. For example, a
        // source at (20, 300) and a target at (200, 80) move the view by +180 in x and -220 in y
        // over the given time.
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat("x", qianWeiPosition[0], textViewPostion[0]);
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("y", qianWeiPosition[1], textViewPostion[1]);
        anim1 = ObjectAnimator.ofPropertyValuesHolder(MessageAnimView.this, propertyValuesHolder, propertyValuesHolder1);
        anim1.setDuration(time);
        anim1.addListener(listener);
        // Clears the running flag whether the move ends normally or is canceled, then detaches
        // itself from anim1.
        anim1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAniming = false;
                anim1.removeListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isAniming = false;
                anim1.removeListener(this);
            }
        });
        anim1.start();

        // Marks the run as active so callers can check isAniming before starting another message.
        isAniming = true;
    }


    /**
     * Read and written on the UI thread by the listener above and by setAniming, which lets
     * callers override the flag.
     */
    private boolean isAniming;

    public boolean isAniming() {
        return isAniming;
    }

    public void setAniming(boolean animing) {
        isAniming = animing;
    }
}
