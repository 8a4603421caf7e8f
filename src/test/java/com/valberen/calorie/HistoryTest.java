/*
 * Robolectric tests of the history screens. The timeline is paged to its end, and a day's layer
 * lists its entries. The calendar grid is checked in whole weeks with marked days and a selected
 * total, and its month moves. The chart is redrawn for a picked period, with each LineChart
 * catalog drawing only its own days. Private fields are read through ReflectionHelpers where no
 * accessor exists.
 */
package com.valberen.calorie;

import static com.valberen.calorie.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.valberen.calorie.activity.CalendarActivity;
import com.valberen.calorie.activity.ChartActivity;
import com.valberen.calorie.activity.CountListActivity;
import com.valberen.calorie.model.CountItem;
import com.valberen.calorie.util.CUtil;
import com.valberen.calorie.widget.AmazingListView;
import com.valberen.calorie.widget.adapter.CalendarAdapter;
import com.valberen.calorie.widget.adapter.TimelineAdapter;
import com.valberen.calorie.widget.chart.LineChart;
import com.valberen.calorie.widget.slidelayer.SlidingLayer;

import org.achartengine.GraphicalView;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	@Test
	public void historyPagesAndDayLayer() {
		for (int i = 0; i < 20; i++) {
			// Twenty days with one entry each, from today back to 19 days ago.
			save("day " + i, 100 + i, day(-i));
		}
		CountItem extra = save("extra", 50, day(0));
		CountListActivity history = open(CountListActivity.class);
		AmazingListView list = (AmazingListView) history.findViewById(R.id.timeline_list);
		TimelineAdapter days = (TimelineAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The first page holds 15 days. Today's total is 100 + 50 = 150, and the loading footer is
		// shown.
		assertEquals(15, days.getCount());
		assertEquals(day(0), days.getItem(0).getDateAdded());
		assertEquals(150, days.getItem(0).getCount());
		assertEquals(day(-1), days.getItem(1).getDateAdded());
		assertEquals(1, list.getFooterViewsCount());

		// The first scroll loads the last 5 days, so the count becomes 20 and more pages may still
		// come. The second scroll gets an empty page, and notifyNoMorePages removes the footer.
		// The third scroll asks for nothing, because no more pages are expected.
		for (int page = 0; page < 3; page++) {
			list.setSelection(days.getCount() - 1);
			idle();
		}
		assertEquals(20, days.getCount());
		assertEquals(day(-19), days.getItem(19).getDateAdded());
		assertEquals(0, list.getFooterViewsCount());

		SlidingLayer layer = (SlidingLayer) history.findViewById(R.id.slidingLayer1);
		list.performItemClick(null, 0, 0);
		assertTrue(layer.isOpened());
		ListView details = (ListView) history.findViewById(R.id.detaillistView);
		// Today's layer lists its two entries, and row 1 opens the extra entry by PARAM_ID.
		assertEquals(2, details.getAdapter().getCount());
		details.performItemClick(null, 1, 0);
		assertEquals(extra.getId(), shadowOf(history).getNextStartedActivity().getExtras().get("PARAM_ID"));

		// Back closes the open layer.
		history.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(layer.isOpened());
	}

	@Test
	public void calendarMonthMarksAndDays() {
		save("tea", 40, day(0));
		CountItem cake = save("cake", 400, day(0));
		CalendarActivity calendar = open(CalendarActivity.class);
		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		CalendarAdapter month = (CalendarAdapter) grid.getAdapter();
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		assertMonth(calendar, month, first);

		String today = String.format("%tF", new Date());
		int position = month.dayString.indexOf(today);
		TextView cell = (TextView) month.getView(position, null, grid);
		// A cell is activated only on a day with entries.
		assertTrue(cell.isActivated());
		assertFalse(month.getView(position == 0 ? 1 : 0, null, grid).isActivated());
		grid.performItemClick(cell, position, position);
		assertTrue(cell.isSelected());
		// The selected cell adds today's total, 40 + 400 = 440, after a line break.
		assertTrue(cell.getText().toString().endsWith("\n440"));

		click(calendar, R.id.panel_title);
		assertTrue(((SlidingUpPanelLayout) calendar.findViewById(R.id.sliding_layout)).isExpanded());
		ListView entries = (ListView) calendar.findViewById(R.id.listView);
		assertEquals(2, entries.getAdapter().getCount());
		entries.performItemClick(null, 0, 0);
		// Row 0 of the day's entries is the cake.
		assertEquals(cake.getId(), shadowOf(calendar).getNextStartedActivity().getExtras().get("PARAM_ID"));

		click(calendar, R.id.next);
		first.add(Calendar.MONTH, 1);
		assertMonth(calendar, month, first);
		click(calendar, R.id.previous);
		click(calendar, R.id.previous);
		first.add(Calendar.MONTH, -2);
		assertMonth(calendar, month, first);

		GregorianCalendar shown = ReflectionHelpers.getField(calendar, "month");
		GregorianCalendar february = new GregorianCalendar(2027, Calendar.FEBRUARY, 1);
		// January 31 plus one month must land on February, and March 31 minus one month must land
		// on February too.
		shown.set(2027, Calendar.JANUARY, 31);
		click(calendar, R.id.next);
		assertMonth(calendar, month, february);
		shown.set(2027, Calendar.MARCH, 31);
		click(calendar, R.id.previous);
		assertMonth(calendar, month, february);
	}

	/** The grid holds whole weeks from Sunday around every day of the month, under its title. */
	private static void assertMonth(CalendarActivity calendar, CalendarAdapter month, Calendar first) {
		assertEquals(android.text.format.DateFormat.format("MMMM yyyy", first).toString(), text(calendar, R.id.title));
		// The grid holds a whole number of weeks.
		assertEquals(0, month.getCount() % 7);
		Calendar cell = Calendar.getInstance();
		cell.setTime(CUtil.getDate(month.dayString.get(0), "yyyy-MM-dd"));
		assertEquals(Calendar.SUNDAY, cell.get(Calendar.DAY_OF_WEEK));
		// For example, a 30-day month starting on a Wednesday has lead 4 - 1 = 3. That makes (3 +
		// 30 + 6) / 7 * 7 = 35 cells, and day 1 is at index 3.
		int lead = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		assertEquals(String.format("%tF", first), month.dayString.get(lead));
		// Fewer than 7 cells of the next month follow the last day.
		assertTrue(month.getCount() - lead - first.getActualMaximum(Calendar.DAY_OF_MONTH) < 7);
	}

	@Test
	public void chartDrawsThePickedPeriod() {
		Calendar previousMonth = Calendar.getInstance();
		previousMonth.add(Calendar.MONTH, -1);
		previousMonth.set(Calendar.DAY_OF_MONTH, 1);
		long firstOfPreviousMonth = CUtil.getDateFormat(previousMonth.getTime());
		for (long date : new long[]{day(0), day(-7), firstOfPreviousMonth, 20140101}) {
			save("meal", 500, date);
		}
		ChartActivity chart = open(ChartActivity.class);
		// The default view shows only today.
		assertEquals(Set.of(day(0)), chartDays(chart));

		click(chart, R.id.chart_setting);
		AlertDialog periods = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("All time", shadowOf(periods).getItems()[4]);
		// Item 4, "All time", brings in all four saved days, including 20140101.
		shadowOf(periods).clickOnItem(4);
		periods.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Set.of(day(0), day(-7), firstOfPreviousMonth, 20140101L), chartDays(chart));

		// Catalogs 1, 2 and 3 draw the previous week, this month and the previous month, each
		// without the others' days.
		Set<Long> previousWeekDays = lineDays(1, chart);
		Set<Long> thisMonthDays = lineDays(2, chart);
		Set<Long> previousMonthDays = lineDays(3, chart);
		assertTrue(previousWeekDays.contains(day(-7)));
		assertFalse(previousWeekDays.contains(day(0)));
		assertTrue(thisMonthDays.contains(day(0)));
		assertFalse(thisMonthDays.contains(firstOfPreviousMonth));
		assertTrue(previousMonthDays.contains(firstOfPreviousMonth));
		assertFalse(previousMonthDays.contains(day(0)));
	}

	private static Set<Long> chartDays(ChartActivity chart) {
		LinearLayout layout = (LinearLayout) chart.findViewById(R.id.chart_layout);
		assertEquals(1, layout.getChildCount());
		return days((GraphicalView) layout.getChildAt(0));
	}

	private static Set<Long> lineDays(int catalog, ChartActivity chart) {
		return days(new LineChart(catalog).execute(chart));
	}

	/** The days of the points that the chart view draws. */
	private static Set<Long> days(GraphicalView view) {
		// The dataset is read from the view by reflection; only its first series is used.
		TimeSeries series = ((XYMultipleSeriesDataset) ReflectionHelpers.getField(view, "dataset")).getSeriesAt(0);
		Set<Long> days = new HashSet<Long>();
		for (int i = 0; i < series.getItemCount(); i++) {
			// Each x value is a time in milliseconds, turned back into a yyyyMMdd long for
			// comparison.
			days.add(CUtil.getDateFormat(new Date((long) series.getX(i))));
		}
		return days;
	}
}
