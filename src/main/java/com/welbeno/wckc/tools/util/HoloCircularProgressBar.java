/*
 * Draws a light full ring, then a coloured arc from the top that sweeps 360 × progress degrees
 * clockwise, then a short tick on the ring at 360 × markerProgress degrees. Each setter stores its
 * value and calls invalidate, so the view repaints with it. The getProgress/setProgress pair is
 * the property an animator drives. Values are not clamped: progress 0.25 sweeps 90°, and 1.5
 * sweeps 540°.
 */
package com.welbeno.wckc.tools.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top by progress (0 to 1), with a marker line at the marker
 * progress. "progress" can be animated with ObjectAnimator.
 */
public class HoloCircularProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private float markerProgress;

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(10);
        ringPaint.setColor(0xFFDDDDDD);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(10);
        progressPaint.setColor(0xFF33B5E5);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMarkerProgress(float markerProgress) {
        this.markerProgress = markerProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so the oval is inset by half its width to keep
        // the stroke inside the view; stroke 10 on a 200×200 view gives an oval from 5 to 195.
        float half = ringPaint.getStrokeWidth() / 2;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        // -90° is twelve o'clock, so progress 0.25 ends the arc at three o'clock.
        canvas.drawArc(bounds, -90, 360 * progress, false, progressPaint);
        // save/restore confines the rotation to the marker, so nothing drawn after it is rotated.
        canvas.save();
        canvas.rotate(360 * markerProgress, getWidth() / 2f, getHeight() / 2f);
        // Before rotation the tick runs down from the top edge for twice the stroke width (20 px).
        // Rotating about the centre moves it round to the marker's angle.
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, 2 * ringPaint.getStrokeWidth(), progressPaint);
        canvas.restore();
    }
}
