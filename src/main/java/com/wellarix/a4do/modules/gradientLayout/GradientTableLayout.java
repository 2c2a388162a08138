/*
 * Gives a TableLayout a gradient background built by a GradientBackground helper created from the
 * view's XML attributes. The color, orientation and corner-radius setters change that helper and
 * return this view for chaining. onLayout rebuilds the drawable and installs it as the background,
 * so changes show on the next layout pass.
 */
package com.wellarix.a4do.modules.gradientLayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TableLayout;

public class GradientTableLayout extends TableLayout {
    /**
     * Created once in the constructor; holds the settings that every rebuild reads.
     */
    private final GradientBackground gradientBackground;

    public GradientTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gradientBackground = new GradientBackground(context, attrs);
    }

    public void setGradientBackgroundConfig(int startColor, int endColor, GradientDrawable.Orientation orientation) {
        gradientBackground.setStartColor(startColor).setEndColor(endColor).setOrientation(orientation).generate();
    }

    public GradientTableLayout setStartColor(int startColor) {
        gradientBackground.setStartColor(startColor).generate();
        return this;
    }

    public GradientTableLayout setEndColor(int endColor) {
        gradientBackground.setEndColor(endColor).generate();
        return this;
    }

    /**
     * Unlike the color and orientation setters, this does not call generate; the new radius is
     * applied when onLayout next rebuilds the background.
     */
    public GradientTableLayout setRadiusCornerTopLeft(float radius) {
        gradientBackground.setRadiusCornerTopLeft(radius);
        return this;
    }

    public GradientTableLayout setRadiusCornerTopRight(float radius) {
        gradientBackground.setRadiusCornerTopRight(radius);
        return this;
    }

    public GradientTableLayout setRadiusCornerBottomRight(float radius) {
        gradientBackground.setRadiusCornerBottomRight(radius);
        return this;
    }

    public GradientTableLayout setRadiusCornerBottomLeft(float radius) {
        gradientBackground.setRadiusCornerBottomLeft(radius);
        return this;
    }

    public GradientTableLayout setOrientation(GradientDrawable.Orientation orientation) {
        gradientBackground.setOrientation(orientation).generate();
        return this;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the superclass lays out the rows, so each layout pass ends with a newly
        // generated background.
        setBackground();
    }

    private void setBackground() {
        setBackground(gradientBackground.generate());
    }
}
