/*
 * Builds a themed dialog that asks for a phone number, with a title, a message and two buttons
 * whose labels fall back to preset texts. The Builder collects texts and listeners through chained
 * setters, and create() inflates the layout, fills it, wires the buttons and returns the dialog
 * without showing it. While the user types, the phone field inserts spaces to group the digits.
 * The positive button hands the caller the number with all spaces removed, then closes the dialog.
 */
package com.meldavan.qiguanbang.wdigets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;

public class ExchangeGoodsDialog extends Dialog {

    private EditText phoneEt;

    public ExchangeGoodsDialog(Context context, int theme) {
        super(context, theme);
    }

    public ExchangeGoodsDialog(Context context) {
        super(context);
    }

    /**
     * Setters only record values, which are read when create() runs, so later setter calls do not
     * reach a dialog that was already built.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String content;
        private String positiveBtnTxt;
        private String negativeBtnTxt;
        private OnPositiveBtnClickListener positiveBtnClickListener;
        private OnClickListener negativeBtnClickListener;

        public Builder(Context context) {
            this.context = context;
            positiveBtnTxt = "确定";
            negativeBtnTxt = "取消";
            // The default negative action only dismisses. The button handler in create() also
            // dismisses after calling any listener, so a custom negative listener need not close
            // the dialog itself.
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

        public Builder setPositiveBtnClickListener(OnPositiveBtnClickListener listener) {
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

        public ExchangeGoodsDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            final ExchangeGoodsDialog dialog = new ExchangeGoodsDialog(context, R.style.Dialog);

            View view = inflater.inflate(R.layout.dialog_exchange_goods, null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
            TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
            Button positiveBtn = (Button) view.findViewById(R.id.positive_btn);
            Button negativeBtn = (Button) view.findViewById(R.id.negative_btn);
            final EditText phoneEt = (EditText) view.findViewById(R.id.phone_et);
            // The setText helper skips null or empty values, so an unset title or content keeps
            // whatever text the layout declares.
            setText(titleTv, title);
            setText(contentTv, content);
            setText(positiveBtn, positiveBtnTxt);
            setText(negativeBtn, negativeBtnTxt);

            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Spaces added by the formatter below are stripped here, so "138 1234 5678"
                    // reaches the listener as "13812345678".
                    positiveBtnClickListener.onPositiveClick(phoneEt.getText().toString().replaceAll(" ", ""));
                    dialog.dismiss();
                }
            });
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeBtnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    dialog.dismiss();
                }
            });

            phoneEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //增加一个字符
                    if (count == 1) {
                        int length = s.toString().length();
                        // Lengths 3 and 8 mark the end of the first and second digit groups:
                        // typing the third digit after "13" gives "138 ", and typing the fourth
                        // digit of the next group gives "138 1234 ", so a full 11-digit number
                        // shows as 3-4-4. Replacing the whole text reports count as the new length
                        // (4 or 9), so this branch does not run again for its own change.
                        if (length == 3 || length == 8) {
                            phoneEt.setText(s + " ");
                            // setText puts the caret at the start, so it is moved to the end so
                            // that the next digit lands after the added space.
                            phoneEt.setSelection(phoneEt.getText().toString().length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            return dialog;
        }

        private static void setText(TextView tv, String text) {
            if (!TextUtils.isEmpty(text)) {
                tv.setText(text);
            }
        }
    }

    public interface OnPositiveBtnClickListener {
        void onPositiveClick(String phone);
    }

}
