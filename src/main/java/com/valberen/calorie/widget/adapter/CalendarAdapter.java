package com.valberen.calorie.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.calorie.R;
import com.valberen.calorie.data.CalorieDB;
import com.valberen.calorie.model.CountItem;
import com.valberen.calorie.util.CUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;

/**
 * The month grid, in weeks from Sunday, with the neighbour months' days that fill its first and
 * last weeks. Days with entries are marked; the tapped day shows its total.
 */
public class CalendarAdapter extends BaseAdapter {
	private final Context context;
	private final Typeface fontType;
	/** The calendar's current month, which the calendar screen moves. */
	private final GregorianCalendar month;
	private Map<Long, CountItem> items;
	private TextView selectedView;
	private String selectedDay;

	/** A "yyyy-MM-dd" string for each cell. */
	public ArrayList<String> dayString = new ArrayList<String>();

	public CalendarAdapter(Context context, GregorianCalendar month) {
		this.context = context;
		this.month = month;
		fontType = CUtil.newTypeFaceInstance(context);
		refreshDays();
	}

	/**
	 * Rebuilds the cells and reloads the totals for the current month.
	 */
	public void refreshDays() {
		items = CalorieDB.getItems(month);
		dayString.clear();
		// A clone is used so that walking the days never moves the month the calendar screen
		// shares.
		Calendar day = (Calendar) month.clone();
		day.set(Calendar.DAY_OF_MONTH, 1);
		// This is the count of days before the 1st in its week. Sunday gives 0; a Wednesday 1st
		// gives 4 - 1 = 3.
		int lead = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		// The count is rounded up to whole weeks. For example, 3 lead days plus 31 days is 34, and
		// (34 + 6) / 7 * 7 = 35 cells.
		int cells = (lead + day.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7 * 7;
		day.add(Calendar.DAY_OF_MONTH, -lead);
		// Locale.US keeps the digits ASCII, so dropping the dashes yields a key such as 20270201.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		for (int i = 0; i < cells; i++) {
			dayString.add(format.format(day.getTime()));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * The total of a yyyyMMdd day, or null when it has no entries.
	 */
	public CountItem getItemByDate(long date) {
		return items.get(date);
	}

	/**
	 * Marks the tapped cell, unmarking the last one, and shows the day's total in it.
	 */
	public void setSelected(View view, CountItem item) {
		if (selectedView != null) {
			bind(selectedView, false, null);
		}
		selectedView = (TextView) view;
		// The day string, not the view, marks the selection, because getView recycles cells.
		selectedDay = (String) view.getTag();
		bind(selectedView, true, item);
	}

	private void bind(TextView cell, boolean selected, CountItem item) {
		String day = (String) cell.getTag();
		cell.setSelected(selected);
		// substring(8) is the "dd" part, and parsing drops a leading zero. The total goes on a
		// second line.
		cell.setText(Integer.parseInt(day.substring(8)) + (item == null ? "" : "\n" + item.getCount()));
	}

	@Override
	public int getCount() {
		return dayString.size();
	}

	@Override
	public String getItem(int position) {
		return dayString.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			// The minimum cell height is 48dp, converted to pixels for this screen's density.
			cell.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
			cell.setBackgroundResource(R.drawable.calendar_cell);
			cell.setTypeface(fontType);
		}
		String day = dayString.get(position);
		// "2027-02-01" becomes the key 20270201, the form that items is looked up by.
		CountItem item = getItemByDate(Long.valueOf(day.replace("-", "")));
		boolean selected = day.equals(selectedDay);
		cell.setTag(day);
		cell.setActivated(item != null);
		// Only the selected cell shows its total. The others show just the day number.
		bind(cell, selected, selected ? item : null);
		if (selected) {
			// A recycled selected cell is tracked again, so the next setSelected unmarks the view
			// actually on screen.
			selectedView = cell;
		}
		return cell;
	}
}
