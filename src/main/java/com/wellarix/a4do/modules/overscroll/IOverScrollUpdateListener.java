package com.wellarix.a4do.modules.overscroll;

/**
 * A listener that is invoked every time an over-scrolling operation has happened.
 */
public interface IOverScrollUpdateListener {

    /**
     * This method will be invoked every time an over-scrolling operation has happened.
     *
     * @param decor The over-scroll decor that invokes this method.
     * @param state The over-scroll state when this method is invoked. One of {@link IOverScrollState}
     * member: STATE_IDLE, STATE_DRAG_START_SIDE, STATE_DRAG_END_SIDE and STATE_BOUNCE_BACK.
     * @param offset View's over-scroll offset.
     */
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
