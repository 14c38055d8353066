/*
 * Plays the entrance animations on the registration screen: the title text, the password layout
 * and the button layout each start their own animation resource together.
 */
package com.rensavio.mvp.ulit;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.tnb.R;

/*
  注册界面的动画处理工具类
 */
public class RegisterAniUtil {
    /*
     * 注册界面开始时的动画
     * */
    public static  void playInAnimation(Context ctx, TextView regist, LinearLayout rePwdLayout, RelativeLayout btnLayout){
        //上部分TextView
        regist.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.register_in_one));

        //中间替换密码部分
        rePwdLayout.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.register_in_two));

        // The button layout gets the third animation resource; all three start in the same call,
        // so any staggering comes from the resources themselves.
        btnLayout.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.register_in_three));
    }


}
