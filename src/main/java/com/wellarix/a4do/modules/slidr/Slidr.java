/*
 * A horizontal slider view. setCurrentValue is the one place the value changes: it clamps the
 * value to min..max, redraws and calls the listener, and setMin, setMax and touches all go through
 * it. onDraw maps the value to an x between the side paddings, then draws the track, the filled
 * part, the thumb and the formatter's text. onTouchEvent maps a touch's x back to a value.
 */
package com.wellarix.a4do.modules.slidr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * A slider from min to max: a track filled up to the thumb, the value above the thumb as the formatter
 * writes it, and a listener told of every change of the value (a move of the user's, or one set in code).
 */
public class Slidr extends View {
    public interface Listener {
        void valueChanged(Slidr slidr, float currentValue);
    }

    /** Writes the value shown above the thumb from its text. */
    public interface StringListener {
        String textChanged(String value);
    }

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float min;
    private float max = 100f;
    private float currentValue;
    private Listener listener;
    /**
     * The default text is the integer part, truncated toward zero, so 42.9 shows "42".
     */
    private Function1<Float, String> formatter = v -> String.valueOf(v.intValue());

    public Slidr(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        track.setColor(0xFFBDBDBD);
        filled.setColor(0xFF1E88E5);
        text.setColor(0xFF212121);
        text.setTextSize(14 * density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
        // Clamping goes through setCurrentValue, so the listener hears of a value pushed up by a
        // new min.
        if (currentValue < min) setCurrentValue(min);
        invalidate();
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
        if (currentValue > max) setCurrentValue(max);
        invalidate();
    }

    public float getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(float value) {
        // If min exceeds max the result is min. The listener is called even when the value did not
        // change.
        currentValue = Math.max(min, Math.min(max, value));
        invalidate();
        if (listener != null) listener.valueChanged(this, currentValue);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Writes the value shown above the thumb from the number. */
    public void setTextFormatter(Function1<Float, String> formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setTextFormatter(StringListener formatter) {
        // The StringListener only ever receives the truncated integer's text, never the fraction.
        setTextFormatter((Function1<Float, String>) v -> formatter.textChanged(String.valueOf(v.intValue())));
    }

    private float pad() {
        return 16 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (56 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = pad();
        float right = getWidth() - pad();
        float y = getHeight() * 0.7f;
        // An empty or inverted range would divide by zero or a negative, so the thumb is put at
        // the left end instead.
        float fraction = max > min ? (currentValue - min) / (max - min) : 0f;
        // For example, width 332 px at density 1, range 0..100 and value 25 give left 16, right
        // 316 and x = 16 + 300 × 0.25 = 91.
        float x = left + (right - left) * fraction;
        float half = 3 * density;
        canvas.drawRoundRect(left, y - half, right, y + half, half, half, track);
        canvas.drawRoundRect(left, y - half, x, y + half, half, half, filled);
        canvas.drawCircle(x, y, 10 * density, filled);
        canvas.drawText(formatter.invoke(currentValue), x, y - 16 * density, text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // max(1, …) keeps a track of zero or negative width from dividing by zero. A touch
                // in the side padding is clamped to the nearest end on the next line, e.g. x = 166
                // on a 332 px view at density 1 gives 0.5, so the value is 50 on 0..100.
                float fraction = (event.getX() - pad()) / Math.max(1f, getWidth() - 2 * pad());
                setCurrentValue(min + (max - min) * Math.max(0f, Math.min(1f, fraction)));
                return true;
            case MotionEvent.ACTION_UP:
                // The click is reported on lift, after the down and move events have already set
                // the value.
                performClick();
                return true;
            // Every other action, cancel included, is still consumed.
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
