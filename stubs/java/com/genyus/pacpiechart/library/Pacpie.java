// A stand-in for the Pacpie chart (com.genyus.pacpiechart) written for this project, not the library.
package com.genyus.pacpiechart.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A pie chart: each slice takes its count's share of the circle, clockwise from the top. */
public class Pacpie extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<PacpieSlice> values = new ArrayList<>();
    private PacpieState state;

    public Pacpie(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValues(List<PacpieSlice> values) {
        this.values = values;
        invalidate();
    }

    public void setState(PacpieState state) {
        this.state = state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int total = 0;
        for (PacpieSlice slice : values) {
            total += slice.count;
        }
        if (state != PacpieState.IS_READY_TO_DRAW || total == 0) {
            return;
        }
        float r = Math.min(getWidth(), getHeight()) / 2f;
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        float start = -90;
        for (PacpieSlice slice : values) {
            float sweep = 360f * slice.count / total;
            paint.setColor(slice.color);
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
