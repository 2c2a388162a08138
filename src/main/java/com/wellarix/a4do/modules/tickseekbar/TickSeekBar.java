/*
 * A seek bar whose range and tick count come from XML attributes and stay fixed after
 * construction. Progress set in code or by touch passes through snap, which rounds it to the
 * nearest of the evenly spaced ticks. Touches tell the listener of the start, of each new tick
 * reached and of the stop, while setProgress only redraws. onDraw places the track, the filled
 * part, the tick dots and the thumb through xOf.
 */
package com.wellarix.a4do.modules.tickseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wellarix.a4do.R;

/**
 * A seek bar from min to max with evenly spaced tick marks; the thumb snaps to the nearest tick, and the
 * listener hears of each tick the user moves to (SeekParams.progress is the progress rounded).
 */
public class TickSeekBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float min;
    private final float max;
    private final int ticks;
    private float progress;
    private OnSeekChangeListener listener;

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TickSeekBar);
        try {
            min = a.getFloat(R.styleable.TickSeekBar_tsb_min, 0f);
            max = a.getFloat(R.styleable.TickSeekBar_tsb_max, 100f);
            // At least two ticks, so the step's divisor ticks - 1 is never zero.
            ticks = Math.max(2, a.getInt(R.styleable.TickSeekBar_tsb_ticks_count, 2));
            // The attribute's progress is kept as given, not snapped, until the first setProgress
            // or touch.
            progress = a.getFloat(R.styleable.TickSeekBar_tsb_progress, min);
        } finally {
            // recycle in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
        track.setColor(0xFFBDBDBD);
        progressPaint.setColor(0xFF1E88E5);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = snap(progress);
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    private float snap(float value) {
        // For example, range 0..100 with 5 ticks gives a step of 25. Then 37 gives round(1.48) =
        // 1, i.e. 25, and 38 gives round(1.52) = 2, i.e. 50.
        float step = (max - min) / (ticks - 1);
        // Clamping first means touches beyond either end snap to the end tick.
        float clamped = Math.max(min, Math.min(max, value));
        return min + Math.round((clamped - min) / step) * step;
    }

    private float pad() {
        return 16 * density;
    }

    private float xOf(float value) {
        return pad() + (getWidth() - 2 * pad()) * (value - min) / (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (40 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float half = 2 * density;
        canvas.drawRect(pad(), y - half, getWidth() - pad(), y + half, track);
        canvas.drawRect(pad(), y - half, xOf(progress), y + half, progressPaint);
        float step = (max - min) / (ticks - 1);
        for (int i = 0; i < ticks; i++) {
            float v = min + i * step;
            // Ticks at or before the thumb take the progress colour.
            canvas.drawCircle(xOf(v), y, 4 * density, v <= progress ? progressPaint : track);
        }
        canvas.drawCircle(xOf(progress), y, 10 * density, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // Start is reported before the first onSeeking. The down then falls through, so
                // the press itself moves the thumb.
                if (listener != null) listener.onStartTrackingTouch(this);
                // fall through
            case MotionEvent.ACTION_MOVE:
                float value = snap(min + (max - min) * (event.getX() - pad()) / Math.max(1f, getWidth() - 2 * pad()));
                // Moves within the same tick send nothing, while the down always sends one, even
                // on the current tick.
                if (value != progress || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    progress = value;
                    invalidate();
                    if (listener != null) {
                        SeekParams params = new SeekParams(this);
                        // The integer progress is rounded, so 37.5 gives 38.
                        params.progress = Math.round(progress);
                        params.progressFloat = progress;
                        params.fromUser = true;
                        listener.onSeeking(params);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends tracking too, so the listener hears of the end whether the gesture
                // is lifted or cancelled.
                if (listener != null) listener.onStopTrackingTouch(this);
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
