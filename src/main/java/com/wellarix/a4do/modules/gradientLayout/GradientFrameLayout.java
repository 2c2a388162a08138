/*
 * FrameLayout whose background is a gradient drawable produced by a GradientBackground, created in
 * each constructor from the XML attributes. Setters for colours and orientation change that object
 * and call generate(), while corner-radius setters only store the radius. Single-value setters
 * return this for chaining. The drawable is installed as the background only inside onLayout, so
 * edits appear after the next layout pass.
 */
package com.wellarix.a4do.modules.gradientLayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

@SuppressWarnings("unused")
public class GradientFrameLayout extends FrameLayout {
	/**
	 * Shared by every setter and by onLayout; each constructor builds it from the same attrs so
	 * XML values are read before the first layout.
	 */
	private final GradientBackground gradientBackground;

	public GradientFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		gradientBackground = new GradientBackground(context, attrs);
	}

	public GradientFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		gradientBackground = new GradientBackground(context, attrs);
	}

	public GradientFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		gradientBackground = new GradientBackground(context, attrs);
	}

    /**
     * Sets colours and orientation together; returns void, so it does not chain like the
     * single-value setters.
     */
    public void setGradientBackgroundConfig(int startColor, int endColor,
                                            GradientDrawable.Orientation orientation){
        gradientBackground
                .setStartColor(startColor)
                .setEndColor(endColor)
                .setOrientation(orientation)
                .generate();
    }


	public GradientFrameLayout setStartColor(int startColor) {
        gradientBackground
                .setStartColor(startColor)
                .generate();
		return this;
	}

	public GradientFrameLayout setEndColor(int endColor) {
        gradientBackground
                .setEndColor(endColor)
                .generate();
		return this;
	}

	/**
	 * No generate() call here; the radius is picked up when onLayout next regenerates the
	 * background.
	 */
	public GradientFrameLayout setRadiusCornerTopLeft(float radius) {
        gradientBackground
                .setRadiusCornerTopLeft(radius);
		return this;
	}

	public GradientFrameLayout setRadiusCornerTopRight(float radius) {
        gradientBackground
                .setRadiusCornerTopRight(radius);
		return this;
	}

	public GradientFrameLayout setRadiusCornerBottomRight(float radius) {
        gradientBackground
                .setRadiusCornerBottomRight(radius);
		return this;
	}

	public GradientFrameLayout setRadiusCornerBottomLeft(float radius) {
        gradientBackground
                .setRadiusCornerBottomLeft(radius);
		return this;
	}

    public GradientFrameLayout setOrientation(GradientDrawable.Orientation orientation) {
        gradientBackground
                .setOrientation(orientation)
                .generate();
        return this;
    }

	/**
	 * After the superclass lays out children, the background is replaced on every layout pass, not
	 * only when bounds change.
	 */
	@Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
        setBackground();
	}

    /**
     * Delegates to View.setBackground(Drawable) via overload resolution, passing the result of
     * generate().
     */
    private void setBackground(){
        setBackground(gradientBackground.generate());
    }
}
