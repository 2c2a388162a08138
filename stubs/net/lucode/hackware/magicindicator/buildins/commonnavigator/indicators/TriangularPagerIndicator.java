// Stand-in for hackware1993's MagicIndicator (no registry serves it): a tab strip of titles with a pointer, tied to a ViewPager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/** A line along the bottom with a small triangle pointing up at the current title, following the swipe. */
public class TriangularPagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private List<RectF> bounds = new ArrayList<>();
    private float anchorX;
    /**
     * These sizes are fixed here at 3, 14 and 8 dp, while the library's indicator has setters for
     * the line height and the triangle's width and height.
     */
    private final float lineHeight;
    private final float triangleWidth;
    private final float triangleHeight;

    public TriangularPagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        triangleWidth = 14 * density;
        triangleHeight = 8 * density;
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<RectF> titleBounds) {
        bounds = titleBounds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (bounds.isEmpty()) return;
        RectF from = bounds.get(Math.min(position, bounds.size() - 1));
        RectF to = bounds.get(Math.min(position + 1, bounds.size() - 1));
        anchorX = from.centerX() + (to.centerX() - from.centerX()) * positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = getHeight();
        canvas.drawRect(0, bottom - lineHeight, getWidth(), bottom, paint);
        path.reset();
        path.moveTo(anchorX - triangleWidth / 2, bottom - lineHeight);
        path.lineTo(anchorX, bottom - lineHeight - triangleHeight);
        path.lineTo(anchorX + triangleWidth / 2, bottom - lineHeight);
        path.close();
        canvas.drawPath(path, paint);
    }
}
