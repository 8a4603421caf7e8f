package com.valberen.calorie.widget.slidelayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layer over the screen that is open while it is visible.
 */
public class SlidingLayer extends FrameLayout {
	public SlidingLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Open means visible. Setting the visibility anywhere else therefore also changes isOpened.
	 */
	public void openLayer(boolean smoothAnim) {
		setVisibility(VISIBLE);
	}

	public void closeLayer(boolean smoothAnim) {
		setVisibility(GONE);
	}

	public boolean isOpened() {
		return getVisibility() == VISIBLE;
	}
}
