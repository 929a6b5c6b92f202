package com.selvovex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;

/**
 * A spinner with a line of text; it stays until dismissed or Back is pressed
 */
public class LoadingProgressDialog extends Dialog {

	private TextView loadingTv;

	public LoadingProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selvovex_loading_progress_dialog);
		setCanceledOnTouchOutside(false);
		loadingTv = (TextView) findViewById(R.id.selvovex_loading_text_tv);
	}

	public void setLoadingText(String text) {
		loadingTv.setText(text);
	}
}
