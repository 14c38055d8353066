/*
 * Builds a version prompt dialog through a fluent Builder, with a title, a message, up to two text
 * buttons and an optional close button. The Builder setters only record values. create() inflates
 * the layout, shows or hides each part based on those values, and wires one shared click handler
 * to all three buttons. That handler forwards a positive or negative click to its listener with
 * the clicked view's id, then dismisses the dialog for every button, close included. The class
 * itself only adds three free-form tag slots and forwarding constructors.
 */
package com.rensavio.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.dialog.bloodglucose.CustomDialog;

public class VersionUpDialog extends CustomDialog {
    /**
     * Aliases of the layout's button ids; the click handler switches on them and passes them to
     * the listeners as the which argument.
     */
    public static final int 		ID_OK						= R.id.btn_ok;
    public static final int			ID_NO						= R.id.btn_no;

    /**
     * Free-form objects a caller can attach to the dialog; nothing here reads them.
     */
    public Object tag1;
    public Object tag2;
    public Object tag;

    public Object getTag1() {
        return tag1;
    }

    public void setTag1(Object tag1) {
        this.tag1 = tag1;
    }

    public Object getTag2() {
        return tag2;
    }

    public void setTag2(Object tag2) {
        this.tag2 = tag2;
    }


    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public VersionUpDialog(Context context, int theme) {
        super(context, theme);
    }

    public VersionUpDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Visibility of the close button; it stays GONE until setVisible is given another value.
         */
        private int 		isVisible			= View.GONE;

        private String message;
        private String title;
        private String 		positiveButtonText;
        private String 		negativeButtonText;
        private final Context	context;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private int mButtonCount;
        private DialogInterface.OnCancelListener 						mCancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // The cast needs the resource to be a plain string: for a string with markup, getText
            // returns a styled CharSequence, and casting that to String throws ClassCastException.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, final DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            mButtonCount++;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, final DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            mButtonCount++;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, final DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            mButtonCount++;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, final DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            mButtonCount++;
            return this;
        }

        /**
         * Installs one listener for both buttons, replacing any set earlier; it can tell them
         * apart by the which argument, ID_OK or ID_NO. A later setPositiveButton or
         * setNegativeButton call replaces it for that button.
         */
        public Builder setListener(final DialogInterface.OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Called only when the dialog is cancelled, not when a button dismisses it.
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener l) {
            mCancelListener = l;
            return this;
        }

        /**
         * Unlike the other setters this returns nothing, so it cannot be chained.
         */
        public void setVisible(int visible){
            isVisible = visible;
        }

        @SuppressLint("InflateParams")
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            // Creates a CustomDialog with the CustomDialog style rather than a VersionUpDialog, so
            // the tag fields are not on the returned dialog.
            final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
            final View layout = inflater.inflate(R.layout.dialog_layout_upversion, null);
            TextView viewMsg = ((TextView) layout.findViewById(R.id.tv_msg)) ;
            TextView viewTitle= ((TextView) layout.findViewById(R.id.tv_title)) ;

            // A null or empty title leaves the title view at the visibility the layout declares.
            if(!TextUtils.isEmpty(title)){
                viewTitle.setVisibility(View.VISIBLE);
                viewTitle.setText(title);
            }

            viewMsg.setText(message);

            // Only the exact value GONE hides the close button; INVISIBLE or any other value shows
            // it.
            if(isVisible == View.GONE) {
                layout.findViewById(R.id.btn_close).setVisibility(View.GONE);
            } else {
                layout.findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
            }

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);

            // A null listener is skipped rather than passed on.
            if (mCancelListener != null) {
                dialog.setOnCancelListener(mCancelListener);
            }

            View.OnClickListener l = new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    switch (id) {
                        case ID_OK:
                            // Each listener is optional; when it is null the click goes straight
                            // to the dismiss below.
                            if(positiveButtonClickListener != null){
                                positiveButtonClickListener.onClick(dialog, id);
                            }
                            break;
                        case ID_NO:
                            if(negativeButtonClickListener != null){
                                negativeButtonClickListener.onClick(dialog, id);
                            }
                            break;
                        default:
                            break;
                    }
                    // Runs for every click, after the listener, so listeners see a dialog that is
                    // still open but cannot keep it open; the close button reaches here through
                    // the default branch.
                    dialog.dismiss();
                }
            };

            layout.findViewById(R.id.btn_close).setOnClickListener(l);
            Button btnPostive = ((Button) layout.findViewById(R.id.btn_ok));
            btnPostive.setOnClickListener(l);

            // A button with no text is hidden, so a dialog built without the button setters shows
            // neither the positive nor the negative button.
            if (!TextUtils.isEmpty(positiveButtonText)) {
                btnPostive.setText(positiveButtonText);
                btnPostive.setVisibility(View.VISIBLE);
            } else
                btnPostive.setVisibility(View.GONE);

            Button btnNo = ((Button) layout.findViewById(ID_NO));
            btnNo.setOnClickListener(l);

            if (!TextUtils.isEmpty(negativeButtonText)) {
                btnNo.setText(negativeButtonText);
                btnNo.setVisibility(View.VISIBLE);
            } else
                btnNo.setVisibility(View.GONE);

            return dialog;
        }
    }
}
