/*
 * Paints the drawer content's background from the current theme once, at construction.
 */
package com.wellarix.a4do.modules.bottomDrawer.bottomdrawer;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/** The drawer's sheet: its content on the theme's surface colour, with rounded top corners. */
public class BottomDrawer extends FrameLayout {
    public BottomDrawer(Context context) {
        this(context, null);
    }

    public BottomDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue surface = new TypedValue();
        // Falls back to opaque white when the theme lacks colorSurface.
        int color = context.getTheme().resolveAttribute(com.google.android.material.R.attr.colorSurface, surface, true)
                ? surface.data : 0xFFFFFFFF;
        // 16 dp in pixels, for example 32 px at density 2.
        float r = 16 * context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // Radii come as x,y pairs from top-left clockwise, so only the top-left and top-right
        // corners are rounded.
        background.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        setBackground(background);
    }
}
