package com.wellarix.a4do.modules.gradientLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.wellarix.a4do.R;

/**
 * The gradient the gradient layouts draw behind their children: two colours along an orientation,
 * with a radius for each corner, read from the layout's XML attributes and changed by the setters.
 */
public class GradientBackground {
	private int startColor;
	private int endColor;
	private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
	private float radiusTopLeft;
	private float radiusTopRight;
	private float radiusBottomRight;
	private float radiusBottomLeft;

	public GradientBackground(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientLayout);
		try {
			startColor = a.getColor(R.styleable.GradientLayout_start_color, 0);
			endColor = a.getColor(R.styleable.GradientLayout_end_color, 0);
			orientation = GradientDrawable.Orientation.values()[a.getInt(R.styleable.GradientLayout_orientation, orientation.ordinal())];
			radiusTopLeft = a.getDimension(R.styleable.GradientLayout_radius_corner_top_left, 0f);
			radiusTopRight = a.getDimension(R.styleable.GradientLayout_radius_corner_top_right, 0f);
			radiusBottomRight = a.getDimension(R.styleable.GradientLayout_radius_corner_bottom_right, 0f);
			radiusBottomLeft = a.getDimension(R.styleable.GradientLayout_radius_corner_bottom_left, 0f);
		} finally {
			a.recycle();
		}
	}

	public GradientBackground setStartColor(int startColor) {
		this.startColor = startColor;
		return this;
	}

	public GradientBackground setEndColor(int endColor) {
		this.endColor = endColor;
		return this;
	}

	public GradientBackground setOrientation(GradientDrawable.Orientation orientation) {
		this.orientation = orientation;
		return this;
	}

	public GradientBackground setRadiusCornerTopLeft(float radius) {
		radiusTopLeft = radius;
		return this;
	}

	public GradientBackground setRadiusCornerTopRight(float radius) {
		radiusTopRight = radius;
		return this;
	}

	public GradientBackground setRadiusCornerBottomRight(float radius) {
		radiusBottomRight = radius;
		return this;
	}

	public GradientBackground setRadiusCornerBottomLeft(float radius) {
		radiusBottomLeft = radius;
		return this;
	}

	public Drawable generate() {
		GradientDrawable drawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
		drawable.setCornerRadii(new float[]{radiusTopLeft, radiusTopLeft, radiusTopRight, radiusTopRight,
				radiusBottomRight, radiusBottomRight, radiusBottomLeft, radiusBottomLeft});
		return drawable;
	}
}
