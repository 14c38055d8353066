/*
 * Swaps a pair of play and pause controls with alpha fades while telling the shared RadioPlayerMrg
 * instance to pause or play, and flips a view around its vertical axis. Each swap method fades out
 * the first view over 500 ms, then posts a task to the UI thread 300 ms later. That task calls the
 * player, fades in the second view over 300 ms, and hides the first view while showing the second.
 * The caller supplies both views, and nothing is kept between calls.
 */
package com.rensavio.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.privano.ThreadHandler;
import com.privano.tnb.R;
import com.rensavio.trj.radio.RadioPlayerMrg;

public class RadioPlayAnimation {
    public void setPauseAnimation(final View view,final View view2) {
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
        // 透明度
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(alphaAnimation);
        // 播放播放时间
        set.setDuration(500);
        // The delayed swap below runs at 300 ms and hides this view before its 500 ms fade-out has
        // run to the end.
        view.setAnimation(set);
        ThreadHandler.postUiThread(new Runnable(){
            @Override
            public void run()
            {
                // The player is paused first, then the controls are swapped, so the visual change
                // follows the state change.
                RadioPlayerMrg.getInstance().pause();
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
                AnimationSet set = new AnimationSet(true);
                // 透明度
                set.addAnimation(alphaAnimation);
                // 播放播放时间
                set.setDuration(300);
                // Fill-after keeps the view at full alpha once the fade-in ends; the play variant
                // below does not set it.
                set.setFillAfter(true);
                view2.setAnimation(set);
                view.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);

            }
        }, 300);


    }



    public void setPlayAnimation(final ImageView view,final View view2) {
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
        // 透明度
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(alphaAnimation);
        // 播放播放时间
        set.setDuration(500);
        view.setAnimation(set);
        ThreadHandler.postUiThread(new Runnable(){
            @Override
            public void run()
            {
                RadioPlayerMrg.getInstance().play();
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
                AnimationSet set = new AnimationSet(true);
                // 透明度
                set.addAnimation(alphaAnimation);
                // 播放播放时间
                set.setDuration(300);
                view2.setAnimation(set);
                view.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                // The hidden control is reset to the play drawable, so it shows that image the
                // next time it is made visible.
                view.setImageResource(R.drawable.radio_play_detail_play);

            }
        }, 300);


    }
    /**
     * 旋转
     */
    public void setObjectAnimator(final View btn){
        // The view turns from 0 to 90 degrees, where it is edge-on and invisible. The second leg
        // starts at 270, which is also edge-on, and ends at 360. The view therefore appears to
        // complete one smooth turn without showing its mirrored back, taking 600 ms in total.
        ObjectAnimator scanRotation = ObjectAnimator.ofFloat(btn, "rotationY",
              0f, 90f).setDuration(300);

        scanRotation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //实现平滑反转的精髓在于这条语句，借助了AnimatorListener的onAnimationEnd，设置第二次的动作。
                ObjectAnimator scanRotation = ObjectAnimator.ofFloat(btn, "rotationY",
                         270f, 360f).setDuration(300);

                scanRotation.start();
            }
        });
        scanRotation.start();
    }
}
