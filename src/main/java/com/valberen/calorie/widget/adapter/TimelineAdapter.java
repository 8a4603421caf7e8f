/*
 * Pages the history's days into a list. The list begins empty with no page loaded. reset clears it
 * and loads page 1. When the list shows its last row, AmazingAdapter calls onNextPageRequested.
 * That asks CalorieDB.getItemList for the page after the last one loaded and tells the list
 * whether to keep its loading footer. Each row is drawn by DetailAdapter.bindRow.
 */
package com.valberen.calorie.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.valberen.calorie.data.CalorieDB;
import com.valberen.calorie.model.CountItem;
import com.valberen.calorie.util.CUtil;
import com.valberen.calorie.widget.AmazingAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The history's days, newest first, with their totals and targets, a page of CalorieDB.getItemList
 * at a time.
 */
public class TimelineAdapter extends AmazingAdapter {
	private final Context context;
	private final Typeface fontType;
	private final List<CountItem> items = new ArrayList<CountItem>();
	/**
	 * The count of pages loaded so far, 0 before any. Pages are asked for from 1, as page + 1.
	 */
	private int page;

	public TimelineAdapter(Context context) {
		this.context = context;
		fontType = CUtil.newTypeFaceInstance(context);
	}

	/**
	 * Starts again with the first page.
	 */
	public void reset() {
		items.clear();
		page = 0;
		loadPage();
	}

	@Override
	protected void onNextPageRequested() {
		if (loadPage()) {
			notifyMayHaveMorePages();
		} else {
			notifyNoMorePages();
		}
	}

	/**
	 * Adds the next page; false when it came back empty.
	 */
	private boolean loadPage() {
		Pair<Boolean, List<CountItem>> next = CalorieDB.getItemList(page + 1);
		// The page counter moves only when a page came back with rows. An empty answer leaves it
		// unchanged, so the same page would be asked for again.
		if (next.first) {
			page++;
			items.addAll(next.second);
			notifyDataSetChanged();
		}
		return next.first;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public CountItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's position, not an entry id.
		return position;
	}

	@Override
	protected View getAmazingView(int position, View convertView, ViewGroup parent) {
		CountItem day = getItem(position);
		// For a day with count 150 and target 2000, the second text reads "150 / 2000 kcal".
		return DetailAdapter.bindRow(context, fontType, convertView, parent,
				CUtil.getDateFormatFull(day.getDateAdded()), day.getCount() + " / " + day.getTarget() + " kcal");
	}
}
