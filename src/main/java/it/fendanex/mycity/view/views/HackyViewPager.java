/*
 * Wraps ViewPager's intercept step so that an IllegalArgumentException thrown inside it is
 * swallowed instead of breaking touch dispatch.
 */
package it.fendanex.mycity.view.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that survives the IllegalArgumentException ("pointerIndex out of range") some
 * zoomable image views cause in onInterceptTouchEvent during a pinch.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Answering false leaves this event to the child view, as if the pager had not wanted
            // it.
            return false;
        }
    }
}
