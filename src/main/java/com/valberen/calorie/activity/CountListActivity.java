/*
 * Shows the history timeline of entries. Tapping a row opens a sliding layer that lists the
 * entries of that row's date, and tapping one of those opens CalorieInputActivity with its id as
 * "PARAM_ID". onStart rebuilds the views and adapters, so the timeline reloads every time the
 * screen becomes visible, for example after returning from an edit. Up toggles the slide menu, and
 * back closes an open layer first.
 */
package com.valberen.calorie.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.valberen.calorie.R;
import com.valberen.calorie.model.CountItem;
import com.valberen.calorie.widget.AmazingListView;
import com.valberen.calorie.widget.TypefaceSpan;
import com.valberen.calorie.widget.adapter.ListDetailAdapter;
import com.valberen.calorie.widget.adapter.TimelineAdapter;
import com.valberen.calorie.widget.fragment.SlideMenuFragment;
import com.valberen.calorie.widget.slidelayer.SlidingLayer;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class CountListActivity extends SlidingFragmentActivity {
	private TimelineAdapter adapter;
	private AmazingListView listView;
	/**
	 * Assigned in initView after the timeline click listener that uses it, but within the same
	 * call, so it is set before any click can arrive.
	 */
	private ListDetailAdapter detailadapter;
	private ListView detaillistView;
	private SlidingLayer mSlidingLayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
		setContentView(R.layout.timeline);

		initActionBar();
		initSlideMenu();
	}

	@Override
	public void onStart() {
		super.onStart();
		initView();
	}

	private void initView() {
		listView = (AmazingListView) findViewById(R.id.timeline_list);
		listView.setLoadingView(getLayoutInflater().inflate(
				R.layout.loading_view, null));

		adapter = new TimelineAdapter(this);
		listView.setAdapter(adapter);
		// After the first reset, an empty adapter is told no more pages follow; otherwise it is
		// told more may follow.
		adapter.reset();

		if (adapter.getCount() == 0) {
			adapter.notifyNoMorePages();
		} else {
			adapter.notifyMayHaveMorePages();
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				CountItem item = adapter.getItem(position);

				// The detail list is filled with the entries that share the tapped row's
				// dateAdded.
				detailadapter.initData(item.getDateAdded());
				detailadapter.notifyDataSetChanged();

				mSlidingLayer.openLayer(true);
			}
		});

		// Init detail list
		detaillistView = (ListView) findViewById(R.id.detaillistView);
		detailadapter = new ListDetailAdapter(this);
		detaillistView.setAdapter(detailadapter);

		detaillistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(CountListActivity.this,
						CalorieInputActivity.class);
				// The detail adapter's item id is sent as the id that CalorieInputActivity loads.
				intent.putExtra("PARAM_ID", detailadapter.getItemId(position));
				startActivity(intent);
			}
		});

		// onKeyDown uses this without a null check; onStart sets it before key events reach the
		// screen.
		mSlidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer1);
	}

	@SuppressLint("DefaultLocale")
	private void initActionBar() {
		SpannableString titleSpan = new SpannableString(getString(
				R.string.title_history).toUpperCase());
		titleSpan.setSpan(new TypefaceSpan(this), 0, titleSpan.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		getSupportActionBar().setTitle(titleSpan);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bk_subtlenet_repeat));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void initSlideMenu() {
		// Puts the menu fragment into menu_frame, the layout that onCreate set as the view behind
		// the content.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new SlideMenuFragment()).commit();

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// Full-screen touch mode lets a swipe from anywhere on the content open the menu.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rlt = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			break;
		default:
			rlt = false;
		}
		return rlt;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rlt = true;
		// When the detail layer is open, the first back press only closes it and consumes the
		// event; otherwise the default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0
				&& mSlidingLayer.isOpened()) {
			mSlidingLayer.closeLayer(true);
		} else {
			rlt = super.onKeyDown(keyCode, event);
		}
		return rlt;
	}
}
