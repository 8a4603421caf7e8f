package com.valberen.calorie.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.calorie.R;
import com.valberen.calorie.data.CalorieDB;
import com.valberen.calorie.model.CountItem;
import com.valberen.calorie.util.CUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries as rows of title and calories: one day's, or the earlier foods of the input screen's
 * history panel.
 */
public class DetailAdapter extends BaseAdapter {
	/** How many earlier foods the history panel lists. */
	private static final int HISTORY_SIZE = 30;
	private final Context context;
	private final Typeface fontType;
	/**
	 * The list starts empty, so getCount is 0 until an initData call.
	 */
	private List<CountItem> items = new ArrayList<CountItem>();

	public DetailAdapter(Context context) {
		this.context = context;
		fontType = CUtil.newTypeFaceInstance(context);
	}

	/**
	 * Loads the entries of a yyyyMMdd day.
	 */
	public void initData(long date) {
		items = CalorieDB.getItemsByDate(date);
		notifyDataSetChanged();
	}

	/**
	 * Loads the earlier foods, one row a title.
	 */
	public void initData() {
		// At most HISTORY_SIZE rows are loaded.
		items = CalorieDB.getItems(HISTORY_SIZE);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public CountItem getItem(int position) {
		return items.get(position);
	}

	/**
	 * The entry's id, which the input screen loads as PARAM_ID.
	 */
	@Override
	public long getItemId(int position) {
		// The entry's own id, not the row position, reaches item click listeners as their id
		// argument.
		return items.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CountItem item = getItem(position);
		return bindRow(context, fontType, convertView, parent, item.getTitle(), item.getCount() + " kcal");
	}

	/**
	 * A row of the list_item_detail layout showing the two texts in the app's typeface.
	 */
	static View bindRow(Context context, Typeface fontType, View convertView, ViewGroup parent,
			String title, String count) {
		View view = convertView;
		if (view == null) {
			// The row is inflated against the parent for its layout params but not attached; the
			// list adds it itself.
			view = LayoutInflater.from(context).inflate(R.layout.list_item_detail, parent, false);
		}
		TextView titleView = (TextView) view.findViewById(R.id.title);
		TextView countView = (TextView) view.findViewById(R.id.count);
		titleView.setText(title);
		countView.setText(count);
		// The typeface is set on every bind, because both new and recycled rows pass through here.
		titleView.setTypeface(fontType);
		countView.setTypeface(fontType);
		return view;
	}
}
