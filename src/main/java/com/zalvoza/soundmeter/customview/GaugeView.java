/*
 * Draws the dial as a gray half circle with a red needle. setTargetValue stores the value and
 * invalidates the view, so the next onDraw rebuilds the whole picture from the view's current
 * size. The needle jumps straight to each new value with no animation and no clamping.
 */
package com.zalvoza.soundmeter.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A half dial from 0 dB on the left to 120 dB on the right; the needle points at the target value.
 */
public class GaugeView extends View {

    /**
     * Full-scale value: the needle's angle is the fraction of 120 that the value reaches.
     */
    private static final float MAX_VALUE = 120;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float targetValue;

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 8 px wide, and onDraw pulls the radius in by 8 so the stroke is not
        // clipped at the view's edges.
        paint.setStrokeWidth(8);
    }

    public void setTargetValue(float value) {
        targetValue = value;
        invalidate();
    }

    public float getTargetValue() {
        return targetValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dial is limited by half the width or the full height, whichever is smaller: a
        // 400×150 view gives min(200, 150) − 8 = 142.
        float radius = Math.min(getWidth() / 2f, getHeight()) - 8;
        float cx = getWidth() / 2f;
        float cy = getHeight() - 4;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), 180, 180, false, paint);
        // A value of 0 gives π (needle left), 60 gives π/2 (straight up) and 120 gives 0 (needle
        // right). Values outside 0..120 swing the needle below the baseline.
        double angle = Math.PI * (1 - targetValue / MAX_VALUE);
        paint.setColor(Color.RED);
        // y is subtracted because screen y grows downward; this keeps angles from 0 to π above the
        // center.
        canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy - (float) (radius * Math.sin(angle)), paint);
    }
}
