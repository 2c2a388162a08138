// Stand-in for sparrow007's CarouselRecyclerview (no registry serves it): a horizontal list that can loop and
// can shrink the items away from the centre.
package com.jackandphantom.carouselrecyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CarouselRecyclerview extends RecyclerView {
    private boolean infinite;
    private boolean item3D;
    private boolean flat;
    private float intervalRatio = 1f;

    public CarouselRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect out, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                // neighbours overlap (ratio below 1) or spread (above 1) in carousel mode
                if (!flat && parent.getChildAdapterPosition(view) > 0) {
                    out.left = (int) (view.getLayoutParams().width > 0 ? view.getLayoutParams().width * (intervalRatio - 1) : 0);
                }
            }
        });
    }

    /** Scrolling past the last item starts again from the first. */
    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    public void set3DItem(boolean item3D) {
        this.item3D = item3D;
    }

    /** Flat items keep their size; otherwise they shrink with their distance from the centre. */
    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public void setIntervalRatio(float ratio) {
        this.intervalRatio = ratio;
        invalidateItemDecorations();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (infinite && dx > 0 && !canScrollHorizontally(1)) scrollToPosition(0);
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(child.getLeft() + child.getWidth() / 2f - centre) / Math.max(1f, getWidth());
            float scale = flat ? 1f : 1f - Math.min(0.3f, distance * 0.4f);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setRotationY(item3D && !flat ? (child.getLeft() + child.getWidth() / 2f < centre ? 15 : -15) * distance * 2 : 0);
        }
    }
}
