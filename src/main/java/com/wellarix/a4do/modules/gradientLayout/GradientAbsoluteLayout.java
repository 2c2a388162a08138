/*
 * AbsoluteLayout painted with a gradient drawable built by a GradientBackground, which each
 * constructor creates from the XML attributes. Colour and orientation setters update that object
 * and call generate(); corner-radius setters only update it. All single-value setters return the
 * layout for chaining. The view's background is replaced only in onLayout, so changes become
 * visible on the next layout pass.
 */
package com.wellarix.a4do.modules.gradientLayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

@SuppressWarnings("unused")
public class GradientAbsoluteLayout extends AbsoluteLayout {
	/**
	 * Holds all gradient settings; it is created with the same attrs in every constructor, so XML
	 * values are read before the first layout.
	 */
	private final GradientBackground gradientBackground;

	public GradientAbsoluteLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		gradientBackground = new GradientBackground(context, attrs);
	}

	public GradientAbsoluteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		gradientBackground = new GradientBackground(context, attrs);
	}

	public GradientAbsoluteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		gradientBackground = new GradientBackground(context, attrs);
	}

    /**
     * Applies both colours and the orientation in one call; it returns void, so unlike the single
     * setters it cannot be chained.
     */
    public void setGradientBackgroundConfig(int startColor, int endColor,
                                            GradientDrawable.Orientation orientation){
        gradientBackground
                .setStartColor(startColor)
                .setEndColor(endColor)
                .setOrientation(orientation)
                .generate();
    }


	public GradientAbsoluteLayout setStartColor(int startColor) {
        gradientBackground
                .setStartColor(startColor)
                .generate();
		return this;
	}

	public GradientAbsoluteLayout setEndColor(int endColor) {
        gradientBackground
                .setEndColor(endColor)
                .generate();
		return this;
	}

	/**
	 * Radius setters do not call generate(); regenerating is left to the next onLayout.
	 */
	public GradientAbsoluteLayout setRadiusCornerTopLeft(float radius) {
        gradientBackground
                .setRadiusCornerTopLeft(radius);
		return this;
	}

	public GradientAbsoluteLayout setRadiusCornerTopRight(float radius) {
        gradientBackground
                .setRadiusCornerTopRight(radius);
		return this;
	}

	public GradientAbsoluteLayout setRadiusCornerBottomRight(float radius) {
        gradientBackground
                .setRadiusCornerBottomRight(radius);
		return this;
	}

	public GradientAbsoluteLayout setRadiusCornerBottomLeft(float radius) {
        gradientBackground
                .setRadiusCornerBottomLeft(radius);
		return this;
	}

    public GradientAbsoluteLayout setOrientation(GradientDrawable.Orientation orientation) {
        gradientBackground
                .setOrientation(orientation)
                .generate();
        return this;
    }

	/**
	 * Children are positioned first, then the background is reset from a freshly generated
	 * drawable on every layout pass.
	 */
	@Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
        setBackground();
	}

    /**
     * The one-argument call resolves to View.setBackground(Drawable) with whatever generate()
     * returns.
     */
    private void setBackground(){
        setBackground(gradientBackground.generate());
    }

}
