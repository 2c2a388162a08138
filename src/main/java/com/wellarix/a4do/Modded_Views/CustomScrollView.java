package com.wellarix.a4do.Modded_Views;

import android.content.Context;
import androidx.core.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

// this class is used to allow the NestedScrollViews to be scrollable vertically AND horizontally.
public class CustomScrollView extends NestedScrollView {
    /**
     * The listener's onScroll returns true only while the vertical distance is strictly larger
     * than the horizontal one.
     */
    private GestureDetector gestureDetector = new GestureDetector(new VerticalScrollListener());

    public CustomScrollView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        setFadingEdgeLength(0);
    }

    // vertical scrolling takes priority over horizontal scrolling.
    // if the gesture is not mainly vertical, "gestureDetector.onTouchEvent(ev)" is
    // "false" and the touch event is not intercepted, so the child views still receive horizontal swipes
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean shouldScroll = super.onInterceptTouchEvent(ev);
        // super.onInterceptTouchEvent runs on every event, even when its result is thrown away, so
        // NestedScrollView keeps tracking the drag from its start.
        return  !gestureDetector.onTouchEvent(ev) ? false : shouldScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    class VerticalScrollListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            try
            {
                // A tie, for example distanceX 5 and distanceY -5, gives false, so diagonal drags
                // stay with the children.
                return (Math.abs(distanceY) > (Math.abs(distanceX))) ? true : false;
            }
            catch (Exception e)
            {
                return false;
            }
        }
    }
}
