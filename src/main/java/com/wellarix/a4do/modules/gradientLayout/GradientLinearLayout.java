/*
 * LinearLayout with a gradient background drawn by a GradientBackground that each constructor
 * builds from the XML attributes. Setters for colours and orientation update it and call
 * generate(); corner-radius setters only store the value. Every single-value setter returns this,
 * so calls chain. The background is swapped only in onLayout, so changes take effect on the next
 * layout pass.
 */
package com.wellarix.a4do.modules.gradientLayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

@SuppressWarnings("unused")
public class GradientLinearLayout extends LinearLayout {
	/**
	 * Used by every setter and by onLayout; all constructors feed it the same attrs, so XML
	 * settings are read before the first layout.
	 */
	private final GradientBackground gradientBackground;

	public GradientLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		gradientBackground = new GradientBackground(context, attrs);
	}

	public GradientLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		gradientBackground = new GradientBackground(context, attrs);
	}

	public GradientLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		gradientBackground = new GradientBackground(context, attrs);
	}

    /**
     * Configures both colours and the orientation together; the void return means no chaining from
     * this call.
     */
    public void setGradientBackgroundConfig(int startColor, int endColor,
                                            GradientDrawable.Orientation orientation){
        gradientBackground
                .setStartColor(startColor)
                .setEndColor(endColor)
                .setOrientation(orientation)
                .generate();
    }


	public GradientLinearLayout setStartColor(int startColor) {
        gradientBackground
                .setStartColor(startColor)
                .generate();
		return this;
	}

	public GradientLinearLayout setEndColor(int endColor) {
        gradientBackground
                .setEndColor(endColor)
                .generate();
		return this;
	}

	/**
	 * generate() is not called for radii; the change reaches the view when onLayout next
	 * regenerates the drawable.
	 */
	public GradientLinearLayout setRadiusCornerTopLeft(float radius) {
        gradientBackground
                .setRadiusCornerTopLeft(radius);
		return this;
	}

	public GradientLinearLayout setRadiusCornerTopRight(float radius) {
        gradientBackground
                .setRadiusCornerTopRight(radius);
		return this;
	}

	public GradientLinearLayout setRadiusCornerBottomRight(float radius) {
        gradientBackground
                .setRadiusCornerBottomRight(radius);
		return this;
	}

	public GradientLinearLayout setRadiusCornerBottomLeft(float radius) {
        gradientBackground
                .setRadiusCornerBottomLeft(radius);
		return this;
	}

    public GradientLinearLayout setOrientation(GradientDrawable.Orientation orientation) {
        gradientBackground
                .setOrientation(orientation)
                .generate();
        return this;
    }

	/**
	 * Runs the normal child layout first, then replaces the background on each pass regardless of
	 * the changed flag.
	 */
	@Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
        setBackground();
	}

    /**
     * The one-argument call goes to View.setBackground(Drawable), passing generate()'s result.
     */
    private void setBackground(){
        setBackground(gradientBackground.generate());
    }
}
