package com.selvovex.android.widget.fancybuttons;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A centred text button with a rounded border. The border starts in the text colour; a
 * plain colour background from the layout becomes the fill.
 */
public class FancyButton extends TextView {

	private final GradientDrawable background = new GradientDrawable();
	private int borderWidth;

	public FancyButton(Context context) {
		this(context, null);
	}

	public FancyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		borderWidth = Math.max(1, Math.round(density));
		background.setCornerRadius(4 * density);
		if (getBackground() instanceof ColorDrawable) {
			background.setColor(((ColorDrawable) getBackground()).getColor());
		}
		setBorderColor(getCurrentTextColor());
		setBackground(background);
		setGravity(Gravity.CENTER);
		setClickable(true);
	}

	public void setBorderColor(int color) {
		background.setStroke(borderWidth, color);
	}
}
