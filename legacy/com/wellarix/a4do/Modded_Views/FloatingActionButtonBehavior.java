/*
 * Lets a FloatingActionsMenu in a CoordinatorLayout react only to snackbar layouts. a filters the
 * dependency type, b moves the menu according to the snackbar's position, and d removes the
 * offset.
 */
package com.wellarix.a4do.Modded_Views;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

// this class makes the floating action button to shift up when a snackbar appears
public class FloatingActionButtonBehavior extends CoordinatorLayout.Behavior<FloatingActionsMenu> {

    public FloatingActionButtonBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean a(CoordinatorLayout parent, FloatingActionsMenu child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean b(CoordinatorLayout parent, FloatingActionsMenu child, View dependency) {
        // The offset is the snackbar's top relative to its resting place, capped at zero. A 120 px
        // snackbar at translation 0 moves the menu up 120 px; once the snackbar has slid down by
        // 120 px, the offset is back to 0.
        float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translationY);
        return true;
    }

    @Override
    public void d(CoordinatorLayout parent, FloatingActionsMenu child, View dependency) {
        super.d(parent, child, dependency);
        // Setting 0 after super puts the menu back in its normal place.
        child.setTranslationY(0);
    }
}
