/*
 * Shows a clear icon at the right end of an EditText whenever it holds text, and empties the field
 * when a touch is released over the right padding.
 */
package com.selvovex.android.widget.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button on the right, shown while there is text; tapping it empties
 * the field
 */
public class CleanableEditText extends EditText {

	private Drawable clearDrawable;

	public CleanableEditText(Context context) {
		this(context, null);
	}

	public CleanableEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_delete);
		// setCompoundDrawables draws nothing without bounds, so the intrinsic size is set once
		// here.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		updateClearButton();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearButton();
	}

	private void updateClearButton() {
		// Also called by the super constructor, before the button exists.
		if (clearDrawable == null) {
			return;
		}
		Drawable[] drawables = getCompoundDrawables();
		// Only the right slot is replaced; the left, top and bottom drawables set elsewhere are
		// kept.
		setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, with width 400 and total right padding 60, any release at x 340 or more
		// clears the text. The event still goes to super, and the emptied text hides the icon
		// through onTextChanged.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
