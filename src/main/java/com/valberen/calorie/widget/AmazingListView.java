package com.valberen.calorie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that pages with an AmazingAdapter: the loading view stands at its end while more pages
 * may come.
 */
public class AmazingListView extends ListView {
	private View loadingView;

	public AmazingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadingView(View loadingView) {
		// The old loading view is removed before it is replaced, so it cannot stay behind as a
		// footer.
		showLoadingView(false);
		this.loadingView = loadingView;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof AmazingAdapter) {
			((AmazingAdapter) adapter).setListView(this);
		}
		super.setAdapter(adapter);
	}

	void showLoadingView(boolean show) {
		if (loadingView == null) {
			return;
		}
		// The footer is always removed first, so showing the view twice never adds two footers.
		removeFooterView(loadingView);
		if (show) {
			// The footer cannot be selected, so taps on it are not taken as row clicks.
			addFooterView(loadingView, null, false);
		}
	}
}
