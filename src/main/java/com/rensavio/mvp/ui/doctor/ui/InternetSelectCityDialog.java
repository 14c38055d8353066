/*
 * A two-button confirm dialog whose text is set by the caller and whose buttons are forwarded to a
 * DialogClick listener. The layout and text view are bound in onCreate, so setText needs the
 * dialog to have been shown once, and setClick must come before either button is pressed.
 */
package com.rensavio.mvp.ui.doctor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privano.tnb.R;

public class InternetSelectCityDialog extends Dialog implements View.OnClickListener {
    private TextView tv_content;

    /**
     * btn1Click and btn2Click are called from onClick for the layout's btn1 and btn2 views.
     */
    public interface DialogClick {
        public void btn1Click();

        public void btn2Click();
    }

    private DialogClick click;

    public void setClick(DialogClick click) {
        this.click = click;
    }

    public InternetSelectCityDialog(Context context) {
        super(context);
    }

    public InternetSelectCityDialog(Context context, int theme) {
        super(context, theme);
    }

    protected InternetSelectCityDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.internet_select_dialog);
        tv_content = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.btn1).setOnClickListener(this);
        findViewById(R.id.btn2).setOnClickListener(this);
    }

    /**
     * tv_content is null until onCreate runs on the first show().
     */
    public void setText(String content) {
        tv_content.setText(content);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                click.btn1Click();
                break;
            case R.id.btn2:
                click.btn2Click();
                break;
        }
    }

}
