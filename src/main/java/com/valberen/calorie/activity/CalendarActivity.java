/*
 * Shows a month calendar grid with a sliding menu behind it and a slide-up panel that lists
 * details for a chosen day. onCreate wires everything. The previous and next buttons move the
 * shared month field and then call refreshCalendar to redraw the grid and title. Tapping a day
 * cell stores that day in dateSelected. Tapping the panel title reloads the detail list for that
 * day and toggles the panel. Tapping a list entry opens CalorieInputActivity for that entry's id,
 * and the back key collapses an open panel before doing anything else.
 */
package com.valberen.calorie.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.valberen.calorie.R;
import com.valberen.calorie.model.CountItem;
import com.valberen.calorie.util.CUtil;
import com.valberen.calorie.widget.TypefaceSpan;
import com.valberen.calorie.widget.adapter.CalendarAdapter;
import com.valberen.calorie.widget.adapter.DetailAdapter;
import com.valberen.calorie.widget.fragment.SlideMenuFragment;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarActivity extends SlidingFragmentActivity 
{
	
	/**
	 * The same object is given to the adapter at construction, and the month methods change it in
	 * place rather than replacing it.
	 */
	private GregorianCalendar month;
	private CalendarAdapter adapter;
	private SlidingUpPanelLayout mLayout;
	private ArrayList<String> event;

	/**
	 * Starts as CUtil.getCurrentDateTime(). A day tap then sets it to that cell's day string with
	 * its dashes removed, so "12-34" becomes 1234.
	 */
	private long dateSelected;
	@SuppressLint("DefaultLocale")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setBehindContentView(R.layout.menu_frame);
		setContentView(R.layout.calendar);

		dateSelected = CUtil.getCurrentDateTime();

		/**
		 * Calendar
		 */
		month = (GregorianCalendar) GregorianCalendar.getInstance();
		adapter = new CalendarAdapter(this, month);
				
		mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // With dragging turned off, the panel opens and closes only through the panel title click
        // and the back key.
        mLayout.setEnableDragViewTouchEvents(false);
        mLayout.setSlidingEnabled(false);
        
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);

		TextView title = (TextView) findViewById(R.id.title);
		// Shows the full month name and the four-digit year.
		title.setText(DateFormat.format("MMMM yyyy", month));

		RelativeLayout previous = (RelativeLayout) findViewById(R.id.previous);
		previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPreviousMonth();
				refreshCalendar();
			}
		});

		RelativeLayout next = (RelativeLayout) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				setNextMonth();
				refreshCalendar();

			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				CalendarAdapter ca = (CalendarAdapter) parent.getAdapter();
				// Long.valueOf throws NumberFormatException if the day string holds anything other
				// than digits and dashes.
				long date = Long.valueOf(ca.dayString.get(position).replace("-", ""));
				CountItem item = ca.getItemByDate(date);
				ca.setSelected(v, item);
				dateSelected = date;
			}
		});
		
		/**
		 * Action bar
		 */
		SpannableString s = new SpannableString(getString(R.string.label_calendar).toUpperCase());
        s.setSpan(new TypefaceSpan(this), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		getSupportActionBar().setTitle(s);
		getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bk_subtlenet_repeat));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		/**
		 * Panel
		 */
		final ListView dlistView = (ListView) findViewById(R.id.listView);
		final DetailAdapter dAdapter = new DetailAdapter(this);
		// Loads data with no date at first; the panel title click later reloads it for the
		// selected day.
		dAdapter.initData();
		dlistView.setAdapter(dAdapter);
		dAdapter.notifyDataSetChanged();
		dlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long id) {
				Intent intent = new Intent(CalendarActivity.this, CalorieInputActivity.class);
				// Passes the list entry's id as a long extra under the key "PARAM_ID".
				intent.putExtra("PARAM_ID", dAdapter.getItemId(position));
				startActivity(intent);
			}
		});
		findViewById(R.id.panel_title).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Reloads before toggling, so an opened panel shows the last tapped day; the
				// reload also runs when the panel is collapsing.
				dAdapter.initData(getSelectedDate());
				if (mLayout.isExpanded())
	            	mLayout.collapsePane();
	            else
	            	mLayout.expandPane();
			}
		});
		
		/**
		 * Init
		 */
		initSlideMenu();
		initWeekTitle();
		initTypeFace();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first key-down event is handled, not repeats from holding the key. When the
	    // panel is collapsed, the default back handling runs.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        // Just collapse if the panel is currently expanded.
	        if (mLayout.isExpanded()) {
	            mLayout.collapsePane();
	            return true;
	        }
	    }   
	    return super.onKeyDown(keyCode, event);
	}
	
	@SuppressLint("SimpleDateFormat") 
	private void initWeekTitle(){
		TextView sun = (TextView)findViewById(R.id.weekday_01);
		TextView mon = (TextView)findViewById(R.id.weekday_02);
		TextView tue = (TextView)findViewById(R.id.weekday_03);
		TextView wed = (TextView)findViewById(R.id.weekday_04);
		TextView thu = (TextView)findViewById(R.id.weekday_05);
		TextView fri = (TextView)findViewById(R.id.weekday_06);
		TextView sat = (TextView)findViewById(R.id.weekday_07);
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sf = new SimpleDateFormat("EEE");
		
		// Moves c to the Sunday of the current week. Each following one-day step then yields the
		// next weekday's short name in the default locale.
		c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		sun.setText(sf.format(c.getTime()));
		c.add(Calendar.DAY_OF_MONTH, 1);
		mon.setText(sf.format(c.getTime()));
		c.add(Calendar.DAY_OF_MONTH, 1);
		tue.setText(sf.format(c.getTime()));
		c.add(Calendar.DAY_OF_MONTH, 1);
		wed.setText(sf.format(c.getTime()));
		c.add(Calendar.DAY_OF_MONTH, 1);
		thu.setText(sf.format(c.getTime()));
		c.add(Calendar.DAY_OF_MONTH, 1);
		fri.setText(sf.format(c.getTime()));
		c.add(Calendar.DAY_OF_MONTH, 1);
		sat.setText(sf.format(c.getTime()));
	}
	
	protected void setNextMonth() 
	{
		// At the last month the year goes up and the month wraps to the first, day 1; otherwise
		// the month moves on and a day past its end becomes its last day.
		if (month.get(GregorianCalendar.MONTH) == month
				.getActualMaximum(GregorianCalendar.MONTH)) 
		{
			month.set((month.get(GregorianCalendar.YEAR) + 1), month
					.getActualMinimum(GregorianCalendar.MONTH), 1);
		} 
		else 
		{
			month.add(GregorianCalendar.MONTH, 1);
		}

	}

	/**
	 * At the first month the year drops by one and the month wraps to the last one, with the day
	 * reset to 1. Otherwise add(-1) moves back one month and clamps a day past the new month's
	 * end, so day 31 becomes 30 in a 30-day month.
	 */
	protected void setPreviousMonth()
	{
		if (month.get(GregorianCalendar.MONTH) == month
				.getActualMinimum(GregorianCalendar.MONTH)) 
		{
			month.set((month.get(GregorianCalendar.YEAR) - 1), month
					.getActualMaximum(GregorianCalendar.MONTH), 1);
		} 
		else
		{
			month.add(GregorianCalendar.MONTH, -1);
		}

	}

	protected void showToast(String string) 
	{
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();

	}

	public void refreshCalendar() 
	{
		TextView title = (TextView) findViewById(R.id.title);

		// Recomputes the days before notifying, so the grid redraws with the new month.
		adapter.refreshDays();
		adapter.notifyDataSetChanged();
		
		title.setText(DateFormat.format("MMMM yyyy", month));
	}
	
	/**
	 * Fills the menu_frame container that onCreate set as the behind view; fullscreen touch mode
	 * lets a swipe anywhere on the content open the menu.
	 */
	private void initSlideMenu(){
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		SlideMenuFragment mFrag = new SlideMenuFragment();
		t.replace(R.id.menu_frame, mFrag);
		t.commit();
		
		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The home button toggles the sliding menu. Every other item returns false without
		// reaching the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				toggle();
				return true;
		}
		return false;
	}
	
	private void initTypeFace(){
		// Uses one typeface for the title, the seven weekday labels and the panel title.
		Typeface tf = CUtil.newTypeFaceInstance(this);
		((TextView)findViewById(R.id.title)).setTypeface(tf);
		((TextView)findViewById(R.id.weekday_01)).setTypeface(tf);
		((TextView)findViewById(R.id.weekday_02)).setTypeface(tf);
		((TextView)findViewById(R.id.weekday_03)).setTypeface(tf);
		((TextView)findViewById(R.id.weekday_04)).setTypeface(tf);
		((TextView)findViewById(R.id.weekday_05)).setTypeface(tf);
		((TextView)findViewById(R.id.weekday_06)).setTypeface(tf);
		((TextView)findViewById(R.id.weekday_07)).setTypeface(tf);
		((TextView)findViewById(R.id.panel_title)).setTypeface(tf);
	}
	
	/**
	 * Read by the panel title click to choose which day's details to load.
	 */
	public long getSelectedDate(){
		return this.dateSelected;
	}
}
