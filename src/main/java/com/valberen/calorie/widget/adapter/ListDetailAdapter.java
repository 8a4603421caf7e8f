package com.valberen.calorie.widget.adapter;

import android.content.Context;

/**
 * The history screen's entries of the chosen day.
 */
public class ListDetailAdapter extends DetailAdapter {
	/**
	 * This adds nothing to DetailAdapter; the history screen fills it through initData(date).
	 */
	public ListDetailAdapter(Context context) {
		super(context);
	}
}
