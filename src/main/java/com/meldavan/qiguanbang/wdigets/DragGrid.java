/*
 * Lets the user reorder the grid by dragging. A long press snapshots a cell into a bitmap.
 * dispatchTouchEvent records each touch point. onTouchEvent moves the dragged entry to the cell
 * under the finger. dispatchDraw paints the bitmap at that point. A non-null dragBitmap marks a
 * drag in progress, and the adapter must be a DragAdapter.
 */
package com.meldavan.qiguanbang.wdigets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.meldavan.qiguanbang.wdigets.adapter.news.DragAdapter;

/**
 * Full-height grid of my channels. A long press picks a cell up (not the first, which stays first);
 * its picture follows the finger and the channels reorder through DragAdapter.exchange as it passes
 * over other cells.
 */
public class DragGrid extends OnMeasureGridView {

    /**
     * Non-null only while dragging. onTouchEvent checks it to tell a drag apart from normal grid
     * touches.
     */
    private Bitmap dragBitmap;
    private int dragPosition = INVALID_POSITION;
    private int touchX;
    private int touchY;
    /**
     * Where the finger sat inside the cell at pick-up, so the picture keeps the same spot under
     * the finger.
     */
    private int offsetX;
    private int offsetY;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    return false;
                }
                // The old cache is dropped first so the snapshot shows the cell as it is now. The
                // copy lets the picture outlive the cache, which is switched off right after.
                view.destroyDrawingCache();
                view.setDrawingCacheEnabled(true);
                dragBitmap = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);
                // touchX and touchY are already set by dispatchTouchEvent. For example, a touch at
                // x 130 on a cell whose left is 100 gives offsetX 30.
                offsetX = touchX - view.getLeft();
                offsetY = touchY - view.getTop();
                dragPosition = position;
                // The adapter draws this cell empty, so only the floating picture shows.
                getDragAdapter().setHidePosition(position);
                return true;
            }
        });
    }

    private DragAdapter getDragAdapter() {
        return (DragAdapter) getAdapter();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded for every event before normal dispatch, so the long-press listener and
        // onTouchEvent read the latest point.
        touchX = (int) ev.getX();
        touchY = (int) ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragBitmap == null) {
            return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // position > 0 keeps cell 0 fixed and also skips INVALID_POSITION (-1) between cells.
            // Dragging from 3 over 5 calls exchange(3, 5), and the drag then continues from 5.
            int position = pointToPosition(touchX, touchY);
            if (position > 0 && position != dragPosition) {
                getDragAdapter().exchange(dragPosition, position);
                dragPosition = position;
            }
            // Redraws even when nothing moved, so the picture follows the finger.
            invalidate();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Ending the drag clears the bitmap and shows the hidden cell again.
            dragBitmap = null;
            getDragAdapter().setHidePosition(INVALID_POSITION);
            // Ends the grid's own gesture without a click.
            ev.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(ev);
        }
        // Every event is consumed while dragging, so the grid does not scroll under the finger.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            // Drawn after the children so it floats above them, offset so the pick-up point stays
            // under the finger.
            canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, null);
        }
    }
}
