// Stand-in for the so.orion slidebar library's GBSlideBar: the adapter's positions in a row on a
// line, the chosen one shown selected. Tapping a position selects it and tells the listener.
package so.orion.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GBSlideBar extends LinearLayout {
    private final Paint linePaint = new Paint();
    private GBSlideBarListener listener;
    private int position;

    public GBSlideBar(Context context) {
        this(context, null);
    }

    public GBSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(GBSlideBarAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            Drawable d = adapter.getItem(i);
            // Each position gets its own copy, so one position's state doesn't show on the others.
            icon.setImageDrawable(d.getConstantState() != null ? d.getConstantState().newDrawable() : d);
            item.addView(icon);
            TextView text = new TextView(getContext());
            text.setText(adapter.getText(i));
            text.setTextColor(adapter.getTextColor(i));
            item.addView(text);
            final int p = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPosition(p);
                    if (listener != null) {
                        listener.onPositionSelected(p);
                    }
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setPosition(position < adapter.getCount() ? position : 0);
    }

    public void setOnGbSlideBarListener(GBSlideBarListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    // The line runs through the middle of the first and last icons.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() < 2) {
            return;
        }
        View first = ((LinearLayout) getChildAt(0)).getChildAt(0);
        View last = ((LinearLayout) getChildAt(getChildCount() - 1)).getChildAt(0);
        float y = getChildAt(0).getTop() + first.getTop() + first.getHeight() / 2f;
        float startX = getChildAt(0).getLeft() + first.getLeft() + first.getWidth() / 2f;
        float endX = getChildAt(getChildCount() - 1).getLeft() + last.getLeft() + last.getWidth() / 2f;
        canvas.drawLine(startX, y, endX, y, linePaint);
    }
}
