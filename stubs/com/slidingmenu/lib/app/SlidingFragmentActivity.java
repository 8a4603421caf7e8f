// Stand-in for SlidingMenu's SlidingFragmentActivity on ActionBarSherlock: the behind view is
// put over the content, so that fragments find its containers, and shown by toggle().
package com.slidingmenu.lib.app;

import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {
	private SlidingMenu menu;

	public void setBehindContentView(int layoutResID) {
		menu = new SlidingMenu(this);
		getLayoutInflater().inflate(layoutResID, menu);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The menu is added only if setBehindContentView came first; SlidingMenu accepts the two
		// calls in either order.
		if (menu != null) {
			addContentView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public SlidingMenu getSlidingMenu() {
		return menu;
	}

	public void toggle() {
		menu.toggle();
	}
}
