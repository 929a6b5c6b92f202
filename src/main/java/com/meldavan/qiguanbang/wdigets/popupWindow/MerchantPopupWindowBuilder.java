/*
 * Builds a full-screen, focusable popup from the popup_window layout, with an optional title row
 * and a list of option rows shown in a group at the bottom of the screen. Callers add a title and
 * options, then call show(), which rebuilds the rows from the stored PopupOption list each time. A
 * tap on the outer area or the cancel button dismisses the popup, and a tap on an option runs its
 * listener and then dismisses.
 */
package com.meldavan.qiguanbang.wdigets.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldavan.qiguanbang.R;
import com.meldavan.qiguanbang.util.DpPxHelper;

import java.util.ArrayList;
import java.util.List;

public class MerchantPopupWindowBuilder {
	private LayoutInflater inflater;
	private PopupWindow window;
	private LinearLayout externalView;
	private LinearLayout optionGroup;
	private Button cancelBtn;
	
	private Context context;
	
	private View windowView;
	
	private PopupOption title;
	
	private List<PopupOption> optionList;
	
	/**
	 * Shared by the outer area and the cancel button, so both just close the popup.
	 */
	private View.OnClickListener closeDialogListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			window.dismiss();
		}
	};
	
	@SuppressWarnings("deprecation")
	public MerchantPopupWindowBuilder(Context context) {
		this.context = context;
		
		inflater = LayoutInflater.from(context);
		windowView = inflater.inflate(R.layout.popup_window, null);
		window = new PopupWindow(windowView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		window.setFocusable(true);
		// A non-null background lets the focusable popup react to outside touches and the back
		// key.
		window.setBackgroundDrawable(new BitmapDrawable());
		
		externalView = (LinearLayout) windowView.findViewById(R.id.externalView);
		externalView.setOnClickListener(closeDialogListener);
		
		optionGroup = (LinearLayout) windowView.findViewById(R.id.optionGroup);
		
		cancelBtn = (Button) windowView.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(closeDialogListener);
		
		optionList = new ArrayList<PopupOption>();
	}
	
	
	public void addTitle(PopupOption option) {
		this.title = option;
	}
	
	public void addOption(PopupOption option) {
		optionList.add(option);
	}
	
	/**
	 * Shows the popup without calling initTitle or initOptionList, so rows appear only if an
	 * earlier show() built them.
	 */
	public void show(View parent) {
		window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	@SuppressWarnings("deprecation")
	public void show() {
		// Rows are built anew on each show, so a second show lists them once.
		optionGroup.removeAllViews();
		initTitle();
		initOptionList();
		// The context given to the constructor must be an Activity, or this cast throws.
		window.showAtLocation(((Activity)context).getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * The title row has no click listener, and its top margin of 1 keeps a thin line of the group
	 * background above it.
	 */
	private void initTitle() {
		if (title == null) {
			return;
		}
		
		TextView option = new TextView(context);
		
		option.setText(title.content);
		option.setTextColor(Color.rgb(64, 64, 64));
		option.setGravity(Gravity.CENTER);
		
		option.setTextAppearance(context, R.style.PopupWindowOption);
		
		option.setBackgroundResource(R.drawable.popup_window_option_bg);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		params.setMargins(1, 1, 1, 0);
		
		option.setLayoutParams(params);
		
		int padding = DpPxHelper.dip2px(context, 10F);
		option.setPadding(padding, padding, padding, padding);
		
		this.optionGroup.addView(option);
	}
	
	private void initOptionList() {
		
		optionGroup.setBackgroundResource(R.drawable.form_bg);
		
		// With no options the group holds only its background and the title, if one was added.
		if(optionList.size() == 0)
			return;
		
		for(int i = 0;i < optionList.size();i++) {
			
			final PopupOption optionTemp = optionList.get(i);
			
			TextView option = new TextView(context);
			
			option.setText(optionTemp.content);
			option.setTextColor(Color.rgb(64, 64, 64));
			option.setGravity(Gravity.CENTER);
			
			int padding = DpPxHelper.dip2px(context, 10F);
			option.setPadding(padding, padding, padding, padding);
			
			// A null listener is allowed; the popup still closes on tap.
			option.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(optionTemp.listener != null) {
						optionTemp.listener.onClick(v);
					}
					window.dismiss();
				}
			});
			
			setOptionBgMargin(option,i);
			
			this.optionGroup.addView(option);
		}
	}
	
	/**
	 * A single option gets the one-row background; with two or more, the first, last and middle
	 * rows get their own look. For example, with three options row 0 gets the first background and
	 * top margin 0, row 1 is white and row 2 gets the last background, and rows after the first
	 * have a top margin of 1.
	 */
	private void setOptionBgMargin(View view,int position) {
		if(optionList.size() == 1) {
			view.setBackgroundResource(R.drawable.form_option_bg);
		}
		
		if(optionList.size() >= 2) {
			
			if(position == 0) {
				view.setBackgroundResource(R.drawable.form_first_option_bg);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				
				params.setMargins(1, 0, 1, 0);
				view.setLayoutParams(params);
			} else if(position == optionList.size() - 1) {
				view.setBackgroundResource(R.drawable.form_last_option_bg);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				
				params.setMargins(1, 1, 1, 0);
				view.setLayoutParams(params);
			} else {
				view.setBackgroundColor(Color.WHITE);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				
				params.setMargins(1, 1, 1, 0);
				view.setLayoutParams(params);
			}
			
		}

	}
	
}
