// Stand-in for tbuonomo's dotsindicator (its published POM cannot be read by Maven here): one dot a page, and a
// worm that stretches from the current dot to the next as the pager is swiped.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WormDotsIndicator extends View {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float spacing;
    private int count;
    private int position;
    private float offset;

    public WormDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = 12 * density;
        spacing = 8 * density;
        dotPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStrokeWidth(2 * density);
        dotPaint.setColor(0xFF757575);
        wormPaint.setColor(0xFF1E88E5);
    }

    public void setViewPager(ViewPager pager) {
        count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        position = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int p, float o, int px) {
                position = p;
                offset = o;
                invalidate();
            }
        });
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (count * dotSize + Math.max(0, count - 1) * spacing + getPaddingLeft() + getPaddingRight());
        int h = (int) (dotSize + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private float left(int i) {
        return getPaddingLeft() + i * (dotSize + spacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop();
        float r = dotSize / 2;
        for (int i = 0; i < count; i++) canvas.drawCircle(left(i) + r, top + r, r - dotPaint.getStrokeWidth() / 2, dotPaint);
        if (count == 0) return;
        // the worm's head runs ahead in the first half of a swipe, its tail catches up in the second
        float head = left(position) + dotSize + Math.min(1f, offset * 2) * (dotSize + spacing);
        float tail = left(position) + Math.max(0f, offset * 2 - 1) * (dotSize + spacing);
        canvas.drawRoundRect(tail, top, head, top + dotSize, r, r, wormPaint);
    }
}
