// A stand-in for the Croller dial (com.sdsmdg.harjot.crollerTest) written for this project, not the library.
package com.sdsmdg.harjot.crollerTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round dial from 0 to max over a 300 degree arc that starts at the lower left. Every progress
 * set, from code or by touch, is reported to the listener. Drawn as a back circle, the progress
 * arc (dashed when not continuous), a main circle with an indicator line, and the label.
 */
public class Croller extends View {

    private static final float START = 120, SWEEP = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int max = 100, progress;
    private int labelColor = Color.BLACK, indicatorColor = Color.BLACK, backCircleColor = Color.LTGRAY, mainCircleColor = Color.WHITE;
    private int progressPrimaryColor = Color.BLACK, progressSecondaryColor = Color.LTGRAY;
    private float indicatorWidth = 6;
    private boolean isContinuous = true;
    private String label = "";
    private OnCrollerChangeListener listener;

    public Croller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCrollerChangeListener(OnCrollerChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        if (listener != null) {
            listener.onProgressChanged(this, this.progress);
        }
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setLabelColor(int color) {
        labelColor = color;
        invalidate();
    }

    public void setIndicatorWidth(float width) {
        indicatorWidth = width;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setBackCircleColor(int color) {
        backCircleColor = color;
        invalidate();
    }

    public void setMainCircleColor(int color) {
        mainCircleColor = color;
        invalidate();
    }

    public void setProgressPrimaryColor(int color) {
        progressPrimaryColor = color;
        invalidate();
    }

    public void setProgressSecondaryColor(int color) {
        progressSecondaryColor = color;
        invalidate();
    }

    public void setIsContinuous(boolean isContinuous) {
        this.isContinuous = isContinuous;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgress(progressAt(event.getX(), event.getY()));
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event.getX(), event.getY()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** The progress at a touched point; the gap at the bottom counts as the nearer end. */
    private int progressAt(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        double along = ((angle - START) % 360 + 360) % 360;
        if (along > SWEEP) {
            along = along > SWEEP + (360 - SWEEP) / 2 ? 0 : SWEEP;
        }
        return (int) Math.round(along / SWEEP * max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backCircleColor);
        canvas.drawCircle(cx, cy, r, paint);

        float stroke = r * 0.1f;
        arc.set(cx - r + stroke, cy - r + stroke, cx + r - stroke, cy + r - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setPathEffect(isContinuous ? null : new DashPathEffect(new float[]{stroke / 2, stroke / 2}, 0));
        paint.setColor(progressSecondaryColor);
        canvas.drawArc(arc, START, SWEEP, false, paint);
        paint.setColor(progressPrimaryColor);
        canvas.drawArc(arc, START, SWEEP * progress / Math.max(1, max), false, paint);
        paint.setPathEffect(null);

        float inner = r * 0.7f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mainCircleColor);
        canvas.drawCircle(cx, cy, inner, paint);

        double at = Math.toRadians(START + SWEEP * progress / Math.max(1, max));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(indicatorWidth);
        paint.setColor(indicatorColor);
        canvas.drawLine(cx + (float) Math.cos(at) * inner * 0.6f, cy + (float) Math.sin(at) * inner * 0.6f,
                cx + (float) Math.cos(at) * inner * 0.9f, cy + (float) Math.sin(at) * inner * 0.9f, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(labelColor);
        paint.setTextSize(r * 0.22f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(label, cx, cy + paint.getTextSize() / 3, paint);
    }
}
