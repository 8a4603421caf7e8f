/*
 * Shows today's calorie summary: a list of entries, the daily target, the intake, the calories
 * left with a percentage and pie chart, and a left-side sliding menu. onCreate must set both
 * layouts before the init methods run, because they look views up by id. initView reads the target
 * from the "cta_setting" preferences and today's total from CalorieDB, then fills the numbers, the
 * chart and the list. The date header toggles a sliding-up panel that cannot be dragged, and the
 * back key collapses that panel before it does anything else.
 */
package com.valberen.calorie.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.valberen.calorie.R;
import com.valberen.calorie.data.CalorieDB;
import com.valberen.calorie.model.CountItem;
import com.valberen.calorie.util.CUtil;
import com.valberen.calorie.util.Constant;
import com.valberen.calorie.widget.TypefaceSpan;
import com.valberen.calorie.widget.adapter.DetailAdapter;
import com.valberen.calorie.widget.fragment.SlideMenuFragment;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MainActivity extends SlidingFragmentActivity {

	private SharedPreferences settingFile;
	private SlidingUpPanelLayout mLayout;
	private TextView tarView, curView, lefView, perView, todView;
	private DecimalFormat df;
	private Typeface fontType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
        setContentView(R.layout.activity_main);
		// The percent format multiplies by 100 and the pattern drops decimals, so a ratio of 0.5
		// prints as "50%" and 0.456 as "46%".
		df = (DecimalFormat) NumberFormat.getPercentInstance();
		df.applyPattern("0%");
		df.setMaximumFractionDigits(0);
		fontType = CUtil.newTypeFaceInstance(this);
		settingFile = getSharedPreferences("cta_setting", MODE_PRIVATE);
		initSlideMenu();
		initFontType();
		initActionBar();
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {

		mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		// Dragging is turned off, so the panel only opens or closes when the date header is
		// tapped.
		mLayout.setEnableDragViewTouchEvents(false);
		mLayout.setSlidingEnabled(false);

		final ListView listView = (ListView) findViewById(R.id.listView);
		long curDateTime = CUtil.getCurrentDateTime();
		final DetailAdapter adapter = new DetailAdapter(MainActivity.this);
		listView.setAdapter(adapter);
		// The adapter is loaded with the current date-time.
		adapter.initData(curDateTime);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int position, long id) {
				// The list item's id is passed as PARAM_ID so the input screen opens that entry.
				// The Add menu item starts the same screen without that extra.
				final CountItem item = adapter.getItem(position);
				if (item != null) {
					Intent i = new Intent(MainActivity.this,
							CalorieInputActivity.class);
					i.putExtra("PARAM_ID", item.getId());
					startActivity(i);
				}
			}
		});

		// When the adapter has no rows, the empty_message view is shown in place of the list.
		listView.setEmptyView(findViewById(R.id.empty_message));

		long target;
		long current;
		long left;

		tarView = (TextView) findViewById(R.id.t_cal);
		curView = (TextView) findViewById(R.id.i_cal);
		lefView = (TextView) findViewById(R.id.l_cal);
		perView = (TextView) findViewById(R.id.percentage);

		todView = (TextView) findViewById(R.id.t_allday);

		todView.setText(CUtil.getDateFormatFull(CUtil.getCurrentDateTime()));

		CountItem item = CalorieDB.getTodayCount();

		// The default target is used when no target has been saved yet, so the summary always has
		// a divisor-like base to show.
		target = settingFile.getLong("CAL_TARGET", Constant.CAL_DEFAULT_TARGET);
		current = 0;
		left = target;
		// With no record for today, the intake stays 0 and the calories left equal the full
		// target.
		if (item != null) {
			current = item.getCount();
			left = target - current;
		}

		tarView.setText("" + target);
		curView.setText("" + current);
		// A negative remainder means the intake is over target and is shown with a plus sign. With
		// a target of 2000 and an intake of 2300, left is -300 and the view shows "+300"; with an
		// intake of 1500 it shows "500".
		lefView.setText(left < 0 ? "+" + Math.abs(left) : "" + Math.abs(left));

		PieGraph pg = (PieGraph) findViewById(R.id.piegraph);
		PieSlice slice1 = new PieSlice();
		slice1.setColor(Color.GREEN);
		slice1.setValue(current);
		pg.addSlice(slice1);

		// The second slice is only added while calories remain. At or over the target, the chart
		// is the single green slice. With a target of 2000 and an intake of 1500, the slices are
		// 1500 and 500.
		if (left > 0) {
			PieSlice slice2 = new PieSlice();
			slice2.setColor(Color.rgb(33, 147, 81));
			slice2.setValue(left);
			pg.addSlice(slice2);
		}

		perView.setText(df.format(CUtil.numDivide(current, target)));
		
		todView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Tapping the date header switches the panel to the opposite state.
				if (mLayout.isExpanded()) {
					mLayout.collapsePane();

				} else {
					mLayout.expandPane();
				}
			}
		});
	}

	@SuppressLint("DefaultLocale")
	private void initActionBar() {
		// The title is upper-cased, then a TypefaceSpan is set over its whole length.
		SpannableString titleSpan = new SpannableString(getString(
				R.string.title_today).toUpperCase());
		titleSpan.setSpan(new TypefaceSpan(this), 0, titleSpan.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(titleSpan);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bk_subtlenet_repeat));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// Showing home as up lets the home icon open and close the sliding menu through
		// onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	private void initSlideMenu() {
		// The menu fragment goes into the menu_frame container of the behind view set in onCreate.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new SlideMenuFragment()).commit();
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}
	
	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// toggle() opens or closes the sliding menu. Other items return false so they keep
			// their default handling.
			toggle();
			return true;
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	public boolean onCreateOptionsMenu(
			com.actionbarsherlock.view.Menu menu) {
		com.actionbarsherlock.view.MenuItem add = menu
				.add("Add");
		add.setIcon(R.drawable.ic_ab_add);
		add.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
		add.setOnMenuItemClickListener(new com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(
					com.actionbarsherlock.view.MenuItem arg0) {
				Intent i = new Intent(MainActivity.this,
						CalorieInputActivity.class);
				startActivity(i);
				return true;
			}
		});

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press is handled here. Repeats while the key is held
		// go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// An expanded panel takes the first back press and the activity stays open.
			if (mLayout.isExpanded()) {
				mLayout.collapsePane();
				return true;
			} else {
				// When installAdsPlugin returns true, nothing is shown here and the event goes on
				// to the default back handling below.
				if(!CUtil.installAdsPlugin(this)){
					//Ads when the app closed
					AppBrain.getAds().showInterstitial(this);
					finish();
					return true;
				}
				
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Every TextView found here must exist in activity_main, or the cast and setTypeface would
	 * fail. That is why this runs after setContentView.
	 */
	private void initFontType(){
		//Target
		((TextView)findViewById(R.id.t_title)).setTypeface(fontType);
		((TextView)findViewById(R.id.t_cal)).setTypeface(fontType);
		((TextView)findViewById(R.id.t_unit)).setTypeface(fontType);
		//Intake
		((TextView)findViewById(R.id.i_title)).setTypeface(fontType);
		((TextView)findViewById(R.id.i_cal)).setTypeface(fontType);
		((TextView)findViewById(R.id.i_unit)).setTypeface(fontType);
		//Left
		((TextView)findViewById(R.id.l_title)).setTypeface(fontType);
		((TextView)findViewById(R.id.l_cal)).setTypeface(fontType);
		((TextView)findViewById(R.id.l_unit)).setTypeface(fontType);
		//Today
		((TextView)findViewById(R.id.t_allday)).setTypeface(fontType);
		//Empty list
		((TextView)findViewById(R.id.empty_message)).setTypeface(fontType);
		//Percentage
		((TextView)findViewById(R.id.percentage)).setTypeface(fontType);
	}
}
