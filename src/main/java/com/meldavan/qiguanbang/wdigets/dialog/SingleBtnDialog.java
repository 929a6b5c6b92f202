/*
 * Builds a themed dialog with a title, a message, one confirm text view and a cancel button, and
 * touching outside does not close it. The Builder records texts, listeners and two flags through
 * chained setters; create() inflates the layout, fills it and wires both controls. The confirm
 * handler calls an optional listener and dismisses unless told not to. The cancel button either
 * calls a supplied cancel listener or simply dismisses. create() also keeps the content and
 * confirm views so callers can reach them through the getters afterward.
 */
package com.meldavan.qiguanbang.wdigets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;

public class SingleBtnDialog extends Dialog {

    public SingleBtnDialog(Context context, int theme) {
        super(context, theme);
    }

    public SingleBtnDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String content;

        /**
         * Set only inside create() and overwritten by each later call; the getters return null
         * before the first create().
         */
        private TextView confirmTv;
        private TextView contentTv;

        private String confirmTxt;
        private DialogInterface.OnClickListener positiveBtnClickListener;
        /**
         * Defaults to true; when false, the confirm handler leaves closing the dialog to the
         * listener or other caller code.
         */
        private boolean isDialogDismissOnPositiveBtnClick = true;
        private DialogInterface.OnCancelListener cancelBtnClickListener;

        private boolean isCancelBtnShow;

        public Builder(Context context) {
            this.context = context;
            // The cancel button is visible unless setCancelBtnVisibility(false) is called.
            isCancelBtnShow = true;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContent(int content) {
            this.content = context.getString(content);
            return this;
        }

        public Builder setConfirmTxt(String confirmTxt) {
            this.confirmTxt = confirmTxt;
            return this;
        }

        public Builder setConfirmTxt(int confirmTxt) {
            this.confirmTxt = context.getString(confirmTxt);
            return this;
        }

        public Builder setPositiveBtnClickListener(DialogInterface.OnClickListener listener) {
            this.positiveBtnClickListener = listener;
            return this;
        }

        public Builder setDialogDismissOnPositiveBtnClick(boolean isDialogDismissOnPositiveBtnClick) {
            this.isDialogDismissOnPositiveBtnClick = isDialogDismissOnPositiveBtnClick;
            return this;
        }

        public Builder setCancelBtnClickListener(DialogInterface.OnCancelListener listener) {
            this.cancelBtnClickListener = listener;
            return this;
        }

        public Builder setCancelBtnVisibility(boolean isShow) {
            isCancelBtnShow = isShow;
            return this;
        }

        public TextView getConfirmTv() {
            return confirmTv;
        }

        public TextView getContentTv() {
            return contentTv;
        }

        public SingleBtnDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            final SingleBtnDialog dialog = new SingleBtnDialog(context, R.style.Dialog);
            dialog.setCanceledOnTouchOutside(false);

            View view = inflater.inflate(R.layout.dialog_single_btn, null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
            contentTv = (TextView) view.findViewById(R.id.content_tv);
            confirmTv = (TextView) view.findViewById(R.id.confirm_tv);
            ImageButton cancelBtn = (ImageButton) view.findViewById(R.id.cancel_btn);
            titleTv.setText(title);
            contentTv.setText(content);
            confirmTv.setText(confirmTxt);

            // INVISIBLE rather than GONE keeps the button's space in the layout, so hiding it does
            // not shift the other views.
            cancelBtn.setVisibility(isCancelBtnShow ? View.VISIBLE : View.INVISIBLE);

            confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional here: with none set, a confirm click only
                    // dismisses, or does nothing when dismiss-on-click is off.
                    if (positiveBtnClickListener != null) {
                        positiveBtnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    if (isDialogDismissOnPositiveBtnClick) {
                        dialog.dismiss();
                    }
                }
            });
            // A supplied cancel listener replaces the default entirely. The button then calls
            // onCancel with the dialog but does not dismiss it, so the listener must close the
            // dialog if it should go away.
            if(cancelBtnClickListener != null){
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onCancel is called directly, not through dialog.cancel(), so any
                        // OnCancelListener set on the dialog itself is not triggered by this
                        // button.
                        cancelBtnClickListener.onCancel(dialog);
                    }
                });
            }else {
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            return dialog;
        }
    }

}
