package com.wellarix.a4do.modules.overscroll;

/**
 * A listener that is invoked every time over-scroll state change has happened.
 */
public interface IOverScrollStateListener {

    /**
     * This method will be invoked every time over-scroll state change has happened.
     *
     * @param decor The over-scroll decor that invokes this method.
     * @param oldState One of {@link IOverScrollState} member: STATE_IDLE, STATE_DRAG_START_SIDE,
     * STATE_DRAG_END_SIDE and STATE_BOUNCE_BACK.
     * @param newState One of {@link IOverScrollState} member: STATE_IDLE, STATE_DRAG_START_SIDE,
     * STATE_DRAG_END_SIDE and STATE_BOUNCE_BACK.
     */
    void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState);
}
