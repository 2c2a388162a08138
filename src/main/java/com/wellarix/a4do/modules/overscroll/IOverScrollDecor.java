package com.wellarix.a4do.modules.overscroll;

import android.view.View;

/**
 * Interface for a decorator that adds over-scrolling functionality.
 */
public interface IOverScrollDecor {

    /**
     * This listener will be invoked every time an over-scrolling operation has happened.
     *
     * @param listener Null is to remove listener.
     */
    void setOverScrollUpdateListener(IOverScrollUpdateListener listener);

    /**
     * This listener will be invoked every time over-scroll state change has happened.
     *
     * @param listener Null is to remove listener.
     */
    void setOverScrollStateListener(IOverScrollStateListener listener);

    /**
     * Get the view that been decorated.
     *
     * @return The view that been decorated.
     */
    View getView();

    /**
     * Get the current state of over-scroll.
     *
     * @return One of {@link IOverScrollState} member: STATE_IDLE, STATE_DRAG_START_SIDE, STATE_DRAG_END_SIDE and
     * STATE_BOUNCE_BACK.
     */
    int getCurrentState();

    /**
     * Detach over-scroll decor effect from its decorated view.
     */
    void detach();
}
