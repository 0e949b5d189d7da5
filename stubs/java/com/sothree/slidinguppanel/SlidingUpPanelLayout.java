// A stand-in for AndroidSlidingUpPanel (com.sothree.slidinguppanel) on AndroidX, written for this project, not the library.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two children: the main content first, the sliding panel second. The collapsed panel shows its
 * top 68 dp at the bottom, below the main content; the expanded panel shows at its own height
 * (at most the layout's). A tap on the panel that none of its views takes toggles it.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * Two of the library's states; it also has ANCHORED, HIDDEN and DRAGGING.
     */
    public enum PanelState { EXPANDED, COLLAPSED }

    private final int collapsedHeight;
    private PanelState panelState = PanelState.COLLAPSED;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed at the library's default 68 dp; the umanoPanelHeight attribute is not read.
        collapsedHeight = Math.round(68 * getResources().getDisplayMetrics().density);
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        panelState = state;
        // The panel jumps there at the next layout; the library slides it there with an animation.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - collapsedHeight), MeasureSpec.EXACTLY));
        View panel = getChildAt(1);
        panel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, panel.getLayoutParams().height));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        getChildAt(0).layout(0, 0, width, Math.max(0, height - collapsedHeight));
        View panel = getChildAt(1);
        int top = height - (panelState == PanelState.EXPANDED ? panel.getMeasuredHeight() : collapsedHeight);
        panel.layout(0, top, width, top + panel.getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getY() < getChildAt(1).getTop()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            setPanelState(panelState == PanelState.EXPANDED ? PanelState.COLLAPSED : PanelState.EXPANDED);
        }
        return true;
    }
}
