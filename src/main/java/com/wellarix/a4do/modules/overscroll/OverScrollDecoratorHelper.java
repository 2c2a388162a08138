package com.wellarix.a4do.modules.overscroll;

import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Gives a ViewPager an over-scroll effect: dragging past its first or last page moves the pager by a
 * fraction of the drag, and letting go bounces it back.
 */
public final class OverScrollDecoratorHelper {
    private static final float DRAG_RATIO = 0.33f;
    private static final long BOUNCE_MS = 300;

    private OverScrollDecoratorHelper() {
    }

    public static IOverScrollDecor setUpOverScroll(ViewPager viewPager) {
        PagerDecor decor = new PagerDecor(viewPager);
        viewPager.setOnTouchListener(decor);
        return decor;
    }

    private static final class PagerDecor implements IOverScrollDecor, View.OnTouchListener {
        private final ViewPager pager;
        private IOverScrollUpdateListener updateListener = new ListenerStubs.OverScrollUpdateListenerStub();
        private IOverScrollStateListener stateListener = new ListenerStubs.OverScrollStateListenerStub();
        private int state = IOverScrollState.STATE_IDLE;
        private float startX;
        private boolean dragging;

        PagerDecor(ViewPager pager) {
            this.pager = pager;
        }

        private void setState(int newState) {
            int old = state;
            state = newState;
            if (old != newState) stateListener.onOverScrollStateChange(this, old, newState);
        }

        private boolean atStart() {
            return pager.getCurrentItem() == 0;
        }

        private boolean atEnd() {
            return pager.getAdapter() == null || pager.getCurrentItem() == pager.getAdapter().getCount() - 1;
        }

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startX = e.getX();
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - startX;
                    if ((dx > 0 && atStart()) || (dx < 0 && atEnd())) {
                        dragging = true;
                        setState(dx > 0 ? IOverScrollState.STATE_DRAG_START_SIDE : IOverScrollState.STATE_DRAG_END_SIDE);
                        pager.setTranslationX(dx * DRAG_RATIO);
                        updateListener.onOverScrollUpdate(this, state, dx * DRAG_RATIO);
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!dragging) return false;
                    dragging = false;
                    setState(IOverScrollState.STATE_BOUNCE_BACK);
                    pager.animate().translationX(0).setDuration(BOUNCE_MS)
                            .setUpdateListener(a -> updateListener.onOverScrollUpdate(this, state, pager.getTranslationX()))
                            .withEndAction(() -> setState(IOverScrollState.STATE_IDLE)).start();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
            updateListener = listener != null ? listener : new ListenerStubs.OverScrollUpdateListenerStub();
        }

        @Override
        public void setOverScrollStateListener(IOverScrollStateListener listener) {
            stateListener = listener != null ? listener : new ListenerStubs.OverScrollStateListenerStub();
        }

        @Override
        public View getView() {
            return pager;
        }

        @Override
        public int getCurrentState() {
            return state;
        }

        @Override
        public void detach() {
            pager.setOnTouchListener(null);
            pager.setTranslationX(0);
        }
    }
}
