/*
 * Builds a themed dialog with a title, a message and two clickable text views that start with
 * preset labels. The Builder's chained setters store texts and listeners, and create() inflates
 * the layout, copies the values in, attaches click handlers and returns the dialog without showing
 * it. Each handler calls the matching listener with the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE, then dismisses the dialog.
 */
package com.meldavan.qiguanbang.wdigets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;

public class MerchantDialog extends Dialog {

    public MerchantDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters only record values; nothing touches views until create(), and each create() call
     * builds a new dialog from the current values.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String content;
        private String positiveBtnTxt;
        private String negativeBtnTxt;
        private OnClickListener positiveBtnClickListener;
        private OnClickListener negativeBtnClickListener;

        public Builder(Context context) {
            this.context = context;
            positiveBtnTxt = "是";
            negativeBtnTxt = "否";
            // The default negative listener dismisses the dialog. The negative handler also
            // dismisses after calling the listener, so a replacement listener does not need to.
            negativeBtnClickListener = new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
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

        public Builder setPositiveBtnTxt(String positiveBtnTxt) {
            this.positiveBtnTxt = positiveBtnTxt;
            return this;
        }

        public Builder setPositiveBtnTxt(int positiveBtnTxt) {
            this.positiveBtnTxt = context.getString(positiveBtnTxt);
            return this;
        }

        public Builder setPositiveBtnClickListener(OnClickListener listener) {
            this.positiveBtnClickListener = listener;
            return this;
        }

        public Builder setNegativeBtnTxt(String negativeBtnTxt) {
            this.negativeBtnTxt = negativeBtnTxt;
            return this;
        }

        public Builder setNegativeBtnTxt(int negativeBtnTxt) {
            this.negativeBtnTxt = context.getString(negativeBtnTxt);
            return this;
        }

        public Builder setNegativeBtnClickListener(OnClickListener listener) {
            this.negativeBtnClickListener = listener;
            return this;
        }

        public MerchantDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            final MerchantDialog dialog = new MerchantDialog(context, R.style.Dialog);

            // Inflating with a null parent means the layout root's own params are ignored;
            // addContentView supplies full width and content-fit height instead.
            View view = inflater.inflate(R.layout.dialog_merchant, null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
            TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
            TextView positiveTv = (TextView) view.findViewById(R.id.positive_tv);
            TextView negativeTv = (TextView) view.findViewById(R.id.negative_tv);
            // Values are set without an emptiness check, so an unset (null) title or content shows
            // as empty text rather than the layout's own text.
            titleTv.setText(title);
            contentTv.setText(content);
            positiveTv.setText(positiveBtnTxt);
            negativeTv.setText(negativeBtnTxt);

            positiveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss(), so it still sees the dialog open.
                    // BUTTON_POSITIVE is passed as which so that one shared listener can tell the
                    // two buttons apart.
                    positiveBtnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    dialog.dismiss();
                }
            });
            negativeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeBtnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    dialog.dismiss();
                }
            });

            return dialog;
        }
    }
}
