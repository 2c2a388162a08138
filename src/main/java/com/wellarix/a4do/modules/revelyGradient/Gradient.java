/*
 * Paints its bounds with a linear gradient whose direction follows the angle in degrees. setColors
 * and setAngle store a value and invalidate. draw rebuilds the shader from the current bounds each
 * time, so a resize or an animated angle needs nothing more.
 */
package com.wellarix.a4do.modules.revelyGradient;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/** A linear gradient through its colours, across its bounds at an angle in degrees. */
public class Gradient extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * LinearGradient needs at least two colours, hence the two-entry default.
     */
    private int[] colors = {0, 0};
    private float angle;

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidateSelf();
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        double rad = Math.toRadians(angle);
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        // Half the bounds' length along the gradient direction, so the colours run from corner to
        // corner. For example, 200×100 at 0° gives 100, running from the left edge to the right
        // edge. At 90° it gives 50, running from top to bottom.
        float half = (float) (Math.abs(b.width() * Math.cos(rad)) + Math.abs(b.height() * Math.sin(rad))) / 2f;
        float dx = (float) Math.cos(rad) * half;
        float dy = (float) Math.sin(rad) * half;
        paint.setShader(new LinearGradient(cx - dx, cy - dy, cx + dx, cy + dy, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(b, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
