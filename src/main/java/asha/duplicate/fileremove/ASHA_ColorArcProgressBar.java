/*
 * Draws a 270-degree gauge: a faint track that is always full, an orange arc whose sweep is
 * proportional to the clamped value, and the rounded value as percent text. setCurrentValues
 * stores the value and asks for a redraw, and onDraw recomputes every size from the current view
 * size, so the gauge scales with the view.
 */
package asha.duplicate.fileremove;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An arc over a grey track, filled to the current value out of 100, with the value in its middle.
 */
public class ASHA_ColorArcProgressBar extends View {

    /**
     * Android measures angles clockwise from three o'clock, so starting at 135 and sweeping 270
     * leaves the open gap centred at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float currentValue;

    public ASHA_ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#FF7043"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCurrentValues(float value) {
        // The value is clamped to 0..100, so 120 becomes 100 and -5 becomes 0, and the arc never
        // overruns the track.
        currentValue = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public float getCurrentValues() {
        return currentValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // For a 240-pixel square the stroke is 20 and the text size is 40. The oval is inset by
        // the stroke so the round caps stay inside the view, which leaves a 200-pixel oval.
        float stroke = size / 12;
        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        textPaint.setTextSize(size / 6);
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // A value of 62.5 gives a sweep of 270 × 62.5 / 100 = 168.75 degrees.
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * currentValue / 100, false, arcPaint);
        // Subtracting the average of ascent and descent puts the text's vertical centre on the
        // oval's centre. Math.round turns 62.5 into 63%.
        canvas.drawText(Math.round(currentValue) + "%", oval.centerX(),
                oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
