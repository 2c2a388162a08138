/*
 * GridLayout drawn over a gradient background, with a GradientBackground created in each
 * constructor from the XML attributes. Colour and orientation setters modify it and call
 * generate(), corner-radius setters only record the radius, and single-value setters return this
 * for chaining. Only onLayout puts the generated drawable on the view, so setter changes show
 * after the next layout pass.
 */
package com.wellarix.a4do.modules.gradientLayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.GridLayout;

@SuppressWarnings("unused")
public class GradientGridLayout extends GridLayout {
	/**
	 * Single source of gradient settings for setters and onLayout; every constructor passes it the
	 * same attrs, so XML values are read before first layout.
	 */
	private final GradientBackground gradientBackground;

	public GradientGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		gradientBackground = new GradientBackground(context, attrs);
	}

	public GradientGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		gradientBackground = new GradientBackground(context, attrs);
	}

	public GradientGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		gradientBackground = new GradientBackground(context, attrs);
	}

    /**
     * Sets start colour, end colour and orientation at once; being void, it cannot start a chain.
     */
    public void setGradientBackgroundConfig(int startColor, int endColor,
                                            GradientDrawable.Orientation orientation){
        gradientBackground
                .setStartColor(startColor)
                .setEndColor(endColor)
                .setOrientation(orientation)
                .generate();
    }


	public GradientGridLayout setStartColor(int startColor) {
        gradientBackground
                .setStartColor(startColor)
                .generate();
		return this;
	}

	public GradientGridLayout setEndColor(int endColor) {
        gradientBackground
                .setEndColor(endColor)
                .generate();
		return this;
	}

	/**
	 * Unlike the colour setters this skips generate(); the next onLayout regenerates the
	 * background.
	 */
	public GradientGridLayout setRadiusCornerTopLeft(float radius) {
        gradientBackground
                .setRadiusCornerTopLeft(radius);
		return this;
	}

	public GradientGridLayout setRadiusCornerTopRight(float radius) {
        gradientBackground
                .setRadiusCornerTopRight(radius);
		return this;
	}

	public GradientGridLayout setRadiusCornerBottomRight(float radius) {
        gradientBackground
                .setRadiusCornerBottomRight(radius);
		return this;
	}

	public GradientGridLayout setRadiusCornerBottomLeft(float radius) {
        gradientBackground
                .setRadiusCornerBottomLeft(radius);
		return this;
	}

    public GradientGridLayout setOrientation(GradientDrawable.Orientation orientation) {
        gradientBackground
                .setOrientation(orientation)
                .generate();
        return this;
    }

	/**
	 * Layout of children happens first; then every pass, whatever the changed flag, installs a
	 * newly generated background.
	 */
	@Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
        setBackground();
	}

    /**
     * Resolves to View.setBackground(Drawable) with the drawable generate() returns.
     */
    private void setBackground(){
        setBackground(gradientBackground.generate());
    }
}
