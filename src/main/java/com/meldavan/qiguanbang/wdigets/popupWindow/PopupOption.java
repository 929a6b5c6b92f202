/*
 * Holds one popup row for MerchantPopupWindowBuilder: its label and click listener, which may be
 * null.
 */
package com.meldavan.qiguanbang.wdigets.popupWindow;

import android.view.View;

public class PopupOption {
	public String content;
	public View.OnClickListener listener;
	
	public PopupOption(String content,View.OnClickListener listener) {
		this.content = content;
		this.listener = listener;
	}
}
