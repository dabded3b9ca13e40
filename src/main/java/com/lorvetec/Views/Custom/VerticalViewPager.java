package com.lorvetec.Views.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager that pages vertically. Touch coordinates are mapped into ViewPager's horizontal frame,
 * and each page is translated so it moves along Y instead.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Vertical scrollability is what the horizontal paging logic reports, because paging runs
        // on the swapped axis.
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    private void init() {
        // The majority of the magic happens here
        setPageTransformer(true, new VerticalPageTransformer());
        // The easiest way to get rid of the overscroll drawing that happens on the left and right
        setOverScrollMode(OVER_SCROLL_NEVER);

        // Lower ViewPager's private fling distance through reflection
        try {
            // Looks only at the direct superclass, so this class must extend ViewPager directly.
            // Errors are just printed, and the default fling distance stays.
            Field f = this.getClass().getSuperclass().getDeclaredField("mFlingDistance");
            f.setAccessible(true);
            // Stored as raw pixels, with no density scaling.
            f.setInt(this, 25);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the X and Y coordinates of our touch event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(flipXY(ev));
        flipXY(ev); // return touch coordinates to original reference frame for any child views
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Saved so the temporary scroll shift made for ACTION_UP is undone after super handles the
        // release.
        int old = getScrollX();
        if(ev.getAction() == MotionEvent.ACTION_UP) {
            // Push the scroll position half a page towards the other page before the release is handled
            if(getCurrentItem() == 0) {
                // Example: width 1080, scrollX 200 on page 0 gives min(1070, 740) = 740. The shift
                // is kept 10 px inside the page width.
                setScrollX(Math.min(getWidth()-10, getScrollX() + (int)(getWidth()*0.5)));
            }
            else {
                setScrollX(Math.max(10, getScrollX() - (int)(getWidth()*0.5)));
            }
        }
        boolean handled = super.onTouchEvent(flipXY(ev));
        flipXY(ev);
        if(ev.getAction() == MotionEvent.ACTION_UP) {
            // restore X previous to flip
            setScrollX(old);
        }
        return handled;
    }

    /**
     * Swaps the X and Y coordinates of your touch event.
     */
    private MotionEvent flipXY(MotionEvent ev) {
        // The view must be laid out; a width or height of 0 makes the divisions below NaN or
        // infinite.
        float width = getWidth();
        float height = getHeight();

        // Example: 1080x1920 view, touch at (540, 480). swappedX = 480/1920*1080 = 270, swappedY =
        // 960, final location (270, 960).
        float swappedX = (ev.getY() / height) * width;
        float swappedY = (ev.getX() / width) * height;

        // An upward drag reads as a leftward one. The event is changed in place, and a second call
        // gives back the original point.
        ev.setLocation(swappedX, swappedY);
        return ev;
    }

    private static final class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            // Pages more than one page away are hidden.
            if ( position < -1 ) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if( position <= 1 ) { // [-1,1]
                view.setAlpha(1);

                // Counteract the default swipe

                // Set Y position to swipe in from top
                view.setTranslationX((pageWidth) * -position);
                // Example: position 0.5 on a 1920 px page gives translationY 960, while
                // translationX cancels the horizontal slide.
                view.setTranslationY(pageHeight * position);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }


}
