package com.valberen.calorie.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter that loads its rows a page at a time: when its list shows the last row while more
 * pages may come, the next page is asked for.
 */
public abstract class AmazingAdapter extends BaseAdapter {
	private AmazingListView listView;
	private boolean morePages;

	/**
	 * AmazingListView.setAdapter calls this. The notify methods below use listView, so they need
	 * it set first.
	 */
	void setListView(AmazingListView listView) {
		this.listView = listView;
	}

	public void notifyNoMorePages() {
		morePages = false;
		listView.showLoadingView(false);
	}

	public void notifyMayHaveMorePages() {
		morePages = true;
		listView.showLoadingView(true);
	}

	/**
	 * Loads the next page, then says with notifyNoMorePages or notifyMayHaveMorePages whether
	 * another may follow.
	 */
	protected abstract void onNextPageRequested();

	protected abstract View getAmazingView(int position, View convertView, ViewGroup parent);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (morePages && position == getCount() - 1) {
			// One request at a time; the page's notify call says whether to ask again.
			morePages = false;
			// The request is posted so that it runs after this getView call returns, not while the
			// list is laying out its rows.
			parent.post(new Runnable() {
				@Override
				public void run() {
					onNextPageRequested();
				}
			});
		}
		return getAmazingView(position, convertView, parent);
	}
}
