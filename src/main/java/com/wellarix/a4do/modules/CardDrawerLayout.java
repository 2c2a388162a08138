/*
 * Animates the main content of a drawer layout as a drawer slides, using separate settings for
 * each side. The setters resolve a gravity to a left or right slot and store scale, corner radius,
 * elevation and scrim colour there. The slide listener registered in the constructor calls
 * follow(), which finds the content child and applies each stored setting scaled by the slide
 * offset.
 */
package com.wellarix.a4do.modules;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A DrawerLayout whose content, as a drawer opens, shrinks to the scale set for that side, rounds its
 * corners, lifts to its elevation and moves aside with the drawer, over the drawer's scrim colour.
 */
public class CardDrawerLayout extends DrawerLayout {
    /**
     * Index 0 holds settings for a drawer that resolves to the left and index 1 for the right; the
     * defaults leave the content unchanged.
     */
    private final float[] scale = {1f, 1f};
    private final float[] radius = {0f, 0f};
    private final float[] elevation = {0f, 0f};
    /**
     * Null means no scrim was set for that side, so follow() keeps whatever scrim colour is
     * current.
     */
    private final Integer[] scrim = {null, null};

    public CardDrawerLayout(@NonNull Context context) {
        this(context, null);
    }

    public CardDrawerLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                follow(drawerView, slideOffset);
            }
        });
    }

    private int side(int gravity) {
        // Start and end are resolved against the layout direction, so in right-to-left layouts a
        // START drawer maps to slot 1.
        int absolute = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this));
        return (absolute & Gravity.RIGHT) == Gravity.RIGHT ? 1 : 0;
    }

    public void setViewScale(int gravity, float percentage) {
        scale[side(gravity)] = percentage;
    }

    public void setRadius(int gravity, float radius) {
        this.radius[side(gravity)] = radius;
    }

    public void setViewElevation(int gravity, float elevation) {
        this.elevation[side(gravity)] = elevation;
    }

    public void setViewScrimColor(int gravity, int color) {
        scrim[side(gravity)] = color;
        setScrimColor(color);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child with NO_GRAVITY is taken as the content, since drawers carry a
            // gravity.
            if (((LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY) return child;
        }
        return null;
    }

    private void follow(View drawer, float offset) {
        View content = content();
        if (content == null) return;
        int s = side(((LayoutParams) drawer.getLayoutParams()).gravity);
        if (scrim[s] != null) setScrimColor(scrim[s]);
        // Scale runs linearly from 1 when closed to the set scale when open: a scale of 0.8 at
        // offset 0.5 gives 0.9.
        float k = 1f - (1f - scale[s]) * offset;
        content.setScaleX(k);
        content.setScaleY(k);
        // A left drawer pushes the content right by the drawer's opened width, and a right drawer
        // pushes it left.
        content.setTranslationX((s == 0 ? 1 : -1) * drawer.getWidth() * offset);
        ViewCompat.setElevation(content, elevation[s] * offset);
        float r = radius[s] * offset;
        // Clipping is off while the radius is zero, as when the drawer is fully closed.
        content.setClipToOutline(r > 0);
        content.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), r);
            }
        });
    }
}
