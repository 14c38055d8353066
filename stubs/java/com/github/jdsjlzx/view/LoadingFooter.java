// Stand-in for LRecyclerView (com.github.jdsjlzx): the footer row that tells the load-more state.
package com.github.jdsjlzx.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView here, unlike the library's footer, which also shows a loading spinner.
 */
public class LoadingFooter extends TextView {

    public enum State {TheEnd, Loading, NetWorkError}

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public void setState(State state) {
        setText(state == State.Loading ? "加载中..." : state == State.TheEnd ? "已经全部为你加载完毕"
                : "网络不给力啊，点击再试一次吧");
        if (state != State.NetWorkError) {
            setOnClickListener(null);
            setClickable(false);
        }
    }
}
