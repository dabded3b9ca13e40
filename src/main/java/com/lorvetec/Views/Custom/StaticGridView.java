/*
 * Grid view that always reports it cannot scroll vertically, so parents that check
 * canScrollVertically treat it as fixed. A touch-intercept helper stores the down position in
 * mTouchY and claims the gesture once vertical travel passes minSwipeDistance.
 */
package com.lorvetec.Views.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class StaticGridView extends GridView {

    private float mTouchY;
    private final static int minSwipeDistance = 20;

    public StaticGridView(Context context) {
        super(context);
    }

    public StaticGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    public boolean xonInterceptTouchEvent(MotionEvent event) {
        boolean ret = super.onInterceptTouchEvent(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float diffY = Math.abs(y - mTouchY);
                // Distances are in pixels. Down at y 100 and a move to y 125 give 25 > 20, so true
                // is returned; the superclass still ran first, but its answer is discarded.
                if (diffY > minSwipeDistance) {
                    return true;
                }
                break;
        }
        return ret;
    }

    public boolean xonTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
