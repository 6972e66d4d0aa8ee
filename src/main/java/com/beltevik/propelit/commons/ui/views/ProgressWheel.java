/*
 * A custom View that draws three layers each frame: a faint full-circle rim, a bar arc, and
 * centred text. onDraw recomputes the circle inside the padding on every frame. While progress is
 * negative, each frame advances spinStart and requests the next frame, which makes the arc spin.
 * Otherwise a still arc grows clockwise from 12 o'clock. Every setter invalidates the view so the
 * change is drawn.
 */
package com.beltevik.propelit.commons.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A wheel that fills an arc of the given degrees (0..360) around a centre text, as the recording
 * timer uses it. Until a progress is set it spins, as the loading footer of the lists shows it.
 */
public class ProgressWheel extends View {

    /**
     * Length of the spinning arc.
     */
    private static final int SPIN_ARC_DEGREES = 90;
    /**
     * Degrees the arc moves per frame, so one full turn takes 45 frames.
     */
    private static final int SPIN_STEP_DEGREES = 8;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();

    /**
     * Filled degrees; negative while nothing was set (spinning).
     */
    private int progress = -1;
    /**
     * Start of the spinning arc, measured clockwise from 12 o'clock.
     */
    private int spinStart = 0;
    private String text = "";

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        // Stroke widths and text size are given in dp and multiplied by the screen density to get
        // pixels.
        rimPaint.setStrokeWidth(4 * density);
        rimPaint.setColor(0x44888888);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(4 * density);
        barPaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
    }

    public void setProgress(int degrees) {
        // Not clamped: values above 360 draw a full circle, and a negative value restarts the
        // spinning.
        this.progress = degrees;
        invalidate();
    }

    public void setText(String text) {
        this.text = text != null ? text : "";
        invalidate();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by the stroke width so the stroke, centred on the oval's edge, is not cut off by
        // the view's bounds.
        float inset = barPaint.getStrokeWidth();
        circleBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
        if (progress < 0) {
            // drawArc counts 0 degrees at 3 o'clock, so subtracting 90 moves the start to 12
            // o'clock.
            canvas.drawArc(circleBounds, spinStart - 90, SPIN_ARC_DEGREES, false, barPaint);
            spinStart = (spinStart + SPIN_STEP_DEGREES) % 360;
            // Requests the next frame; the spinning continues only while progress stays negative
            // and the view keeps drawing.
            postInvalidateOnAnimation();
        } else {
            // Capped at a full circle.
            canvas.drawArc(circleBounds, -90, Math.min(progress, 360), false, barPaint);
        }
        // ascent is negative and descent positive, so subtracting their mean centres the text
        // vertically: ascent -15 and descent 4 put the baseline 5.5 pixels below the centre.
        float textY = circleBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, circleBounds.centerX(), textY, textPaint);
    }
}
