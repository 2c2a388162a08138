package com.wellarix.a4do.modules.recyclerViewEnhanced;

import android.view.MotionEvent;

/** Receives the touches the host sees outside the list, so an open row can close. */
public interface OnActivityTouchListener {
    void getTouchCoordinates(MotionEvent ev);
}
