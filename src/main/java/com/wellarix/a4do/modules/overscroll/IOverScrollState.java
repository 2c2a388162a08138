/*
 * Integer codes for the over-scroll states that decors report to listeners.
 */
package com.wellarix.a4do.modules.overscroll;

/**
 * States of over-scroll.
 */
public interface IOverScrollState {
    int STATE_IDLE = 0;
    int STATE_DRAG_START_SIDE = 1;
    int STATE_DRAG_END_SIDE = 2;
    int STATE_BOUNCE_BACK = 3;
}
