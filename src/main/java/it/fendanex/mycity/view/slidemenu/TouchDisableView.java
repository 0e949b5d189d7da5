/*
 * A ViewGroup that lays each child over its whole area inside the padding. While setTouchDisable
 * has set touchDisabled, onInterceptTouchEvent takes every touch away from those children.
 */
package it.fendanex.mycity.view.slidemenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the activity content inside SlideMenu, filling it. While touches are disabled (the menu is
 * open) it keeps every touch from the content, so a tap reaches its own click listener instead.
 */
class TouchDisableView extends ViewGroup {
    private boolean touchDisabled;

    TouchDisableView(Context context) {
        super(context);
    }

    /** Makes the given view this view's only child. */
    void setContent(View content) {
        removeAllViews();
        addView(content);
    }

    void setTouchDisable(boolean disable) {
        touchDisabled = disable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the offered size under both AT_MOST and EXACTLY, so this
        // view always fills what its parent gives it; under UNSPECIFIED its size is 0.
        int width = getDefaultSize(0, widthMeasureSpec), height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Each child is measured EXACTLY to the space inside the padding, the same box onLayout
        // later gives it.
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the rest of the gesture to this view's own onTouchEvent, and a
        // child that already had the gesture receives ACTION_CANCEL.
        return touchDisabled;
    }
}
