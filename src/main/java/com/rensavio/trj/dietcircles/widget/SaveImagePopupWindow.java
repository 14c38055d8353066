/*
 * Popup that offers to save a bitmap to the gallery or cancel. The caller sets the bitmap with
 * setBitMap and an optional OnClickListner, then shows it through showAtLocation; the listener
 * hears show() from that override and dismiss() from the dismiss listener. Save dismisses first,
 * then passes the stored context and bitmap to ScannerUtils with broadcast scanning.
 */
package com.rensavio.trj.dietcircles.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.privano.tnb.R;
import com.rensavio.trj.dietcircles.utils.ScannerUtils;

public class SaveImagePopupWindow extends PopupWindow {
    private Context mContext;
    private OnClickListner mOnClickListner;
    private Bitmap mBitmap;

    public SaveImagePopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_save_image, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setFocusable(true);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout shows.
        ColorDrawable colorDrawable = new ColorDrawable(0);
        setBackgroundDrawable(colorDrawable);
        View contentView = getContentView();
        // mOnclick already exists here because field initializers run after super() and before
        // this body; mContext is set afterwards but is only read on a click.
        initView(contentView);
        mContext = context;
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnClickListner != null) {
                    mOnClickListner.dismiss();
                }
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (mOnClickListner != null) {
            mOnClickListner.show();
        }
    }

    public void setBitMap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    private void initView(View view) {
        view.findViewById(R.id.rel_cancel).setOnClickListener(mOnclick);
        view.findViewById(R.id.rel_save_image).setOnClickListener(mOnclick);
    }

    private View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rel_cancel:
                    dismiss();
                    break;
                case R.id.rel_save_image:
                    // setBitMap must have been called before this click, since the save
                    // dereferences the bitmap.
                    dismiss();
                    ScannerUtils.saveImageToGallery(mContext, mBitmap, ScannerUtils.ScannerType.RECEIVER);
                    break;
            }
        }
    };

    public void setOnClickListent(OnClickListner onClickListner) {
        mOnClickListner = onClickListner;
    }

    public interface OnClickListner {
        void dismiss();

        void show();
    }
}
