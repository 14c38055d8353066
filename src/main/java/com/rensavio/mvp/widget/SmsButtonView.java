/*
 * A button that sends an SMS code. Its text and width step through a set of states: the idle
 * label, a widened confirmation, a countdown of "Ns" values sized to fit "60s", and a retry label.
 * Each width change goes through postViewWidthAnim, a 500 ms animation of the layout width. mSub
 * holds the running countdown, which closeTimeDown, sendError and goError unbind. getNumber or
 * goError read the current count back from the text into number, and goTimeDown resumes the
 * countdown from it.
 */
package com.rensavio.mvp.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.ThreadHandler;
import com.privano.util.Util;
import com.rensavio.mvp.ulit.RxUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 发送验证码按钮
 */
public class SmsButtonView extends TextView {

    /**
     * The current countdown from RxUtil.timeDown. sendSuccess unbinds the previous one before it
     * starts a new one.
     */
    private Subscription mSub;
    /**
     * Idle width, 100dp converted to pixels with the application context when the view is
     * constructed.
     */
    private int defaultWidth = Util.dip2px(BaseApplication.getInstance(), 100);
    /**
     * The last countdown value parsed from the text. goTimeDown resumes from it only when it is
     * above 2.
     */
    private int number = 0;

    public SmsButtonView(Context context) {
        super(context);
    }

    public SmsButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmsButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始60秒倒计时
     */

    public void startTimeDown() {
        setEnabled(false);
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(getTextSize());
        // The width is measured with a paint at the view's own text size, so the longest countdown
        // text "60s" plus the horizontal padding just fits.
        postViewWidthAnim(this, getWidth(), (int) (textPaint.measureText("60s") + getPaddingLeft() + getPaddingRight()));
        mSub = RxUtil.timeDown(60)
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Disables the button again on every tick, in case it was enabled while
                        // the countdown runs.
                        setEnabled(false);
                    }
                })
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        // When the countdown finishes, the button is enabled and returns to the
                        // retry state at the default width.
                        setEnabled(true);
                        postSmsAgain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        postSmsAgain();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        setText(integer + "s");
                    }
                });
    }

    /**
     * 从当前数字继续倒计时
     */
    public void goTimeDown(int time){
        // Depends on number being set first by getNumber or goError. For example, with text "37s"
        // number becomes 37 and RxUtil.timeDown receives 36. For values of 2 or less nothing
        // happens.
        if(number > 2){
            setEnabled(false);
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(getTextSize());
            postViewWidthAnim(this, getWidth(), (int) (textPaint.measureText("60s") + getPaddingLeft() + getPaddingRight()));
            mSub = RxUtil.timeDown(number-1)
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                            postSmsAgain();
                        }

                        @Override
                        public void onError(Throwable e) {
                            postSmsAgain();
                        }

                        @Override
                        public void onNext(Integer integer) {
                            setText(integer + "s");
                        }
                    });
        }
    }


    /**
     * 取消倒计时
     */
    public void closeTimeDown() {
        RxUtil.unBind(mSub);
    }

    /**
     * 短信发送成功的操作
     */
    public void sendSuccess() {
        //先刷新大小
        postViewWidthAnim(this, getWidth(), defaultWidth + defaultWidth / 2 - 30);
        // Widens to defaultWidth*1.5-30 px, which is 270 px for a 200 px default. After 500 ms,
        // when that resize is done, the main thread shows the sent message and disables the
        // button. After another 1000 ms it restarts the 60-second countdown. This subscription is
        // not stored, so closeTimeDown and reset do not stop the sequence.
        Observable.just(this)
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<SmsButtonView>() {
                    @Override
                    public void call(SmsButtonView smsButtonView) {
                        setEnabled(false);
                        smsButtonView.setText("验证码发送完成");
                    }
                })
                .delay(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<SmsButtonView>() {
                    @Override
                    public void call(SmsButtonView smsButtonView) {
                        closeTimeDown();
                        startTimeDown();
                    }
                })
                .subscribe();
    }

    /**
     * 发送短信错误操作
     */
    public void sendError() {
        // Stops any countdown and returns the button to an enabled retry label at the default
        // width.
        RxUtil.unBind(mSub);
        postViewWidthAnim(this, getWidth(), defaultWidth);
        setText("重新获取");
        setEnabled(true);
    }


    /**
     * 读取当前倒计时数字
     */
    public int getNumber(){
        try{
            // Takes the text before the first "s", so "42s" gives 42. Text such as the retry label
            // is not a number and returns 0, and in that case number keeps its old value.
            number = Integer.parseInt(getText().toString().split("s")[0]);
            return number;
        }catch(NumberFormatException e){
            e.fillInStackTrace();
            return 0;
        }
    }

    /**
     * 验证码输入错误
     */
    public void goError(){
        try {
            // A running countdown such as "25s" stores 25 so goTimeDown can resume later. Any
            // other text sets number to 0 and schedules sendError for 2000 ms later, which
            // restores the retry state.
            number = Integer.parseInt(getText().toString().split("s")[0]);
        }catch (NumberFormatException e){
            number = 0;
            postViewWidthAnim(this, getWidth(), defaultWidth);
            setText("验证码错误");
            ThreadHandler.postUiThread(new Runnable() {
                @Override
                public void run() {
                    sendError();
                }
            }, 2000);
            e.printStackTrace();
        }
        // In both cases the countdown stops and the error text stays shown with the button
        // disabled.
        RxUtil.unBind(mSub);
        postViewWidthAnim(this, getWidth(), defaultWidth);
        setText("验证码错误");
        setEnabled(false);
    }

    /**
     * 恢复为重新获取状态
     */
    private void postSmsAgain() {
        postViewWidthAnim(this, getWidth(), defaultWidth);
        setText("重新获取");
        setEnabled(true);
    }

    public void reset() {
        // A width different from the default means a countdown or confirmation is showing. In that
        // case the countdown is canceled and the button animates back. The idle text is set 300 ms
        // in, while the 500 ms shrink is still running.
        if (defaultWidth != getWidth()) {
            closeTimeDown();
            setEnabled(true);
            postViewWidthAnim(this, getWidth(), defaultWidth);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setText("获取验证码");
                }
            }, 300);
        } else {
            setText("获取验证码");
        }
    }

    /**
     * The view must already have LayoutParams. from is usually getWidth(), which is 0 before the
     * first layout, so the animation would then start at zero width.
     */
    private void postViewWidthAnim(final View textView, int from, int to) {
        final ViewGroup.LayoutParams parms = textView.getLayoutParams();
        ObjectAnimator anim = ObjectAnimator.ofInt(parms, "width", from, to);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame writes the animated width back and calls setLayoutParams again so the
                // parent lays out the new width.
                parms.width = (int) valueAnimator.getAnimatedValue("width");
                textView.setLayoutParams(parms);
            }
        });
        anim.setDuration(500);
        anim.start();
    }
}
