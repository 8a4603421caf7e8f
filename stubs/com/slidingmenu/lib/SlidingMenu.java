// Stand-in for SlidingMenu (not served by any registry): the menu layer laid over the screen,
// hidden until toggled, leaving the behind offset of the screen showing on its right. No drag,
// no animation.
package com.slidingmenu.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	public SlidingMenu(Context context) {
		super(context);
		setVisibility(GONE);
	}

	/** The menu is always on the left here. */
	public void setMode(int mode) {
	}

	public void setBehindOffsetRes(int resId) {
		setPadding(0, 0, getResources().getDimensionPixelSize(resId), 0);
	}

	/** Nothing is dragged here, so the touch mode changes nothing. */
	public void setTouchModeAbove(int mode) {
	}

	public void toggle() {
		setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
	}
}
