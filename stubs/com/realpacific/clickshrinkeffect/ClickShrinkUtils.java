// Stand-in for realpacific's click-shrink-effect (no registry serves it): the view shrinks while pressed.
package com.realpacific.clickshrinkeffect;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public final class ClickShrinkUtils {
    private ClickShrinkUtils() {
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void applyClickShrink(View view) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                    break;
            }
            return false;
        });
    }
}
