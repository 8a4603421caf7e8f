// Stand-in for SlidingUpPanelLayout (the served one needs support-v4 classes that no served
// support-v4 holds): the first child is the main content, the second the panel. Collapsed, the
// panel shows only its first child (its title) at the bottom; expanded, it covers the layout.
// No dragging here.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SlidingUpPanelLayout extends ViewGroup {
	private boolean expanded;
	private int titleHeight;

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void expandPane() {
		expanded = true;
		requestLayout();
	}

	public void collapsePane() {
		expanded = false;
		requestLayout();
	}

	public void setSlidingEnabled(boolean enabled) {
	}

	public void setEnableDragViewTouchEvents(boolean enabled) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		ViewGroup panel = (ViewGroup) getChildAt(1);
		panel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		// The collapsed height is the title's measured height, not a set panel height as in
		// SlidingUpPanelLayout.
		titleHeight = panel.getChildAt(0).getMeasuredHeight();
		getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height - titleHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		getChildAt(0).layout(0, 0, r - l, height - titleHeight);
		View panel = getChildAt(1);
		int top = expanded ? 0 : height - titleHeight;
		panel.layout(0, top, r - l, top + height);
	}
}
