/*
 * Shows the server's verdict on a just-saved reading. onCreate inflates the hint layout, then init
 * fills the title, tips, picture and button text from the SugarBloodModel's level, title and tips.
 * The model is the only state the dialog reads, and init reads obj.level, so callers need a
 * constructor that takes a SugarBloodModel. Clicking the button closes the dialog. Unless the
 * level is "3", it also opens NewDoctorIndexFragment on MainActivity's instance.
 */
package com.rensavio.mvp.ui.bloodsugar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.mvp.activity.MainActivity;
import com.rensavio.mvp.model.SugarBloodModel;
import com.rensavio.mvp.ui.doctor.ui.NewDoctorIndexFragment;

public class BloodSugarSaveSuccessDialog extends Dialog {

    private static final String TAG = BloodSugarSaveSuccessDialog.class.getName();
    Button bloodesuger_save_success_bt;
    ImageView bloodhint_image;
    TextView bloodhint_title;
    TextView bloodhint_tip;
    /**
     * Model read by init and the click handler. Its level picks the picture and button text, and
     * its title and tips fill the two texts.
     */
    SugarBloodModel obj;


    public BloodSugarSaveSuccessDialog(Context context) {
        super(context);
    }

    public BloodSugarSaveSuccessDialog(Context context, int theme) {
        super(context, theme);
    }

    public BloodSugarSaveSuccessDialog(Context context, int theme, int level, int timePosition) {
        super(context, theme);
    }

    public BloodSugarSaveSuccessDialog(Context context, int theme, int level, MemberModel.MemberListBean memberId, SugarBloodModel model, int timePosition) {
        super(context, theme);
        obj = model;
    }

    public BloodSugarSaveSuccessDialog(Context context, int theme, int level, MemberModel.MemberListBean memberId, int timePosition, SugarBloodModel model) {
        super(context, theme);
        obj = model;
    }

    public BloodSugarSaveSuccessDialog(Context context, int theme, int level, int timePosition, SugarBloodModel model, MemberModel.MemberListBean memberId) {
        super(context, theme);
        obj = model;
    }

    public BloodSugarSaveSuccessDialog(Context context, int theme, int level, MemberModel.MemberListBean memberId) {
        super(context, theme);
    }

    /**
     * HemogLobinDialog uses this constructor after a save. It logs the model through toString, so
     * the model must be non-null here.
     */
    public BloodSugarSaveSuccessDialog(Context context, int theme, SugarBloodModel obj) {
        super(context, theme);
        this.obj = obj;
        Log.e(TAG, "obj:" + obj.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bloodsuger_hint);
        getWindow().setWindowAnimations(R.style.dialog_anim);

        init();
    }


    private void init() {

        bloodhint_tip = (TextView) findViewById(R.id.bloodhint_tip);
        bloodhint_title = (TextView) findViewById(R.id.bloodhint_title);
        bloodhint_image = (ImageView) findViewById(R.id.bloodhint_image);
        bloodesuger_save_success_bt = (Button) findViewById(R.id.bloodesuger_save_success_bt);

        Log.e(TAG, "obj.level:" + obj.level);
        // Levels "2" and "4" differ only in picture and share the consult-style button text, while
        // "3" gets the confirm text. A null level or any other value leaves the layout's own texts
        // and picture in place.
        if (obj.level != null) switch (obj.level) {
            case "2":
                bloodhint_title.setText(obj.title);
                bloodhint_tip.setText(obj.tips);
                bloodhint_tip.setGravity(Gravity.CENTER);
                bloodhint_image.setImageResource(R.drawable.bohs_43);
                bloodesuger_save_success_bt.setText("去咨询");
                break;
            case "3":
                bloodhint_title.setText(obj.title);
                bloodhint_tip.setText(obj.tips);
                bloodhint_tip.setGravity(Gravity.CENTER);
                bloodhint_image.setImageResource(R.drawable.bohs_48);
                bloodesuger_save_success_bt.setText("确定");
                break;
            case "4":
                bloodhint_title.setText(obj.title);
                bloodhint_tip.setText(obj.tips);
                bloodhint_tip.setGravity(Gravity.CENTER);
                bloodhint_image.setImageResource(R.drawable.bohs_46);
                bloodesuger_save_success_bt.setText("去咨询");
                break;
        }

        // The button is looked up again here instead of reusing the field, but both refer to the
        // same view.
        findViewById(R.id.bloodesuger_save_success_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "(onClick)obj.level:" + obj.level);
                // Only level "3" just closes the dialog. Every other level, including null, also
                // navigates, passing null and true to FragmentMrg.toFragment.
                if (obj == null || "3".equals(obj.level)) {
                    BloodSugarSaveSuccessDialog.this.dismiss();
                } else {
                    BloodSugarSaveSuccessDialog.this.dismiss();
                    // MainActivity.getInstence() is the host rather than this dialog's context, so
                    // navigation runs against the main activity instance even though this dialog
                    // is gone.
                    FragmentMrg.toFragment(MainActivity.getInstence(), NewDoctorIndexFragment.class
                            , null, true);
                }
            }
        });
    }
}
