/*
 * Draws four squares on a 2 x 2 grid, each scaled about its cell centre by a phase that a looping
 * linear animator drives from 0 to 8. The animator starts when the view is attached and is
 * cancelled when it is detached. Every frame invalidates the view so that onDraw reads the new
 * phase.
 */
package com.wellarix.a4do.modules.fourfoldloader.loaders;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A loading mark: four coloured squares in a 2 x 2 grid that fold away one after the other, clockwise,
 * and come back, while the view is on screen.
 */
public class FourFoldLoader extends View {
    private static final int[] COLORS = {0xFFE53935, 0xFFFB8C00, 0xFF757575, 0xFF1E88E5};
    /**
     * Cells in drawing order: top-left, top-right, bottom-right, bottom-left, which makes the fold
     * clockwise.
     */
    private static final int[][] CELLS = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Over 1600 ms each phase unit lasts 200 ms, so one square folds or returns per unit.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 8f);
    private float phase;

    public FourFoldLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(1600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each cell is half the smaller side, so the grid fits in a square at the top-left.
        float side = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < 4; i++) {
            // squares 0..3 fold in phases 0..4 and return in phases 4..8
            float t = phase < 4 ? Math.max(0f, Math.min(1f, phase - i)) : 1f - Math.max(0f, Math.min(1f, phase - 4 - i));
            float scale = 1f - t;
            if (scale <= 0f) continue;
            float cx = (CELLS[i][0] + 0.5f) * side;
            float cy = (CELLS[i][1] + 0.5f) * side;
            float half = side * scale / 2f;
            paint.setColor(COLORS[i]);
            canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
        }
    }
}
