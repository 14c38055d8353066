package com.rensavio.index;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.tnb.R;

import java.util.Locale;

/**
 * The post-meal timer window: the time left until the after-meal blood sugar, with "start again"
 * and "stop" buttons.
 */
public class IndexClockWindow extends PopupWindow implements IndexClockMrg.CallBack, View.OnClickListener {
    private final TextView time;
    private DissmissListen dissmissListen;

    public interface DissmissListen {
        void onDiss();
    }

    public IndexClockWindow() {
        super(LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.index_clock_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = getContentView();
        time = (TextView) v.findViewById(R.id.clock_time);
        v.findViewById(R.id.clock_restart).setOnClickListener(this);
        v.findViewById(R.id.clock_stop).setOnClickListener(this);
        v.findViewById(R.id.clock_close).setOnClickListener(this);
        IndexClockMrg clock = IndexClockMrg.getInstance();
        clock.addCallBack(this);
        onTick(clock.getLeftTime());
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                IndexClockMrg.getInstance().removeCallBack(IndexClockWindow.this);
                if (dissmissListen != null) {
                    dissmissListen.onDiss();
                }
            }
        });
    }

    public void setDissmissListen(DissmissListen dissmissListen) {
        this.dissmissListen = dissmissListen;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clock_restart) {
            IndexClockMrg.getInstance().reStart();
        } else if (id == R.id.clock_stop) {
            IndexClockMrg.getInstance().cancel();
        } else {
            dismiss();
        }
    }

    @Override
    public void onCancel() {
        onTick(0);
    }

    @Override
    public void onTick(int left) {
        time.setText(String.format(Locale.US, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
    }
}
