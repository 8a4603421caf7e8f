/*
 * Routes the app launch. It reads CAL_TARGET from the "cta_setting" preferences with a default of
 * 0. A positive target opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP; anything else opens
 * TargetActivity so a target can be entered. The activity then finishes, so it does not stay on
 * the back stack.
 */
package com.valberen.calorie.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;

import com.valberen.calorie.R;
import com.valberen.calorie.data.CalorieDB;
import com.valberen.calorie.model.CountItem;
import com.valberen.calorie.widget.TypefaceSpan;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class NavigateActivity extends SlidingFragmentActivity {

	private SharedPreferences settingFile;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
        setContentView(R.layout.target);
		settingFile = getSharedPreferences("cta_setting", MODE_PRIVATE);
		initActionBar();
		// The default is 0, not the constant default, so a target that was never saved counts as
		// unset and sends the user to TargetActivity.
		long target = settingFile.getLong("CAL_TARGET", 0);
		if(target > 0){
			Intent i = new Intent(NavigateActivity.this, MainActivity.class);
			// CLEAR_TOP removes any activities above an existing MainActivity in the task, so no
			// stale screens stay behind it.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} else {
			Intent i = new Intent(NavigateActivity.this, TargetActivity.class);
			startActivity(i);
		}
		// This runs in both branches, so going back from the next screen never returns to this
		// routing screen.
		finish();
	}
	
	private void initData() {

		CalorieDB.deleteAll();
		
		CountItem item;

		item = new CountItem();
		item.setTitle("apple");
		item.setCount(180);
		item.setTarget(2500);
		item.save();

		item = new CountItem();
		item.setTitle("banana");
		item.setCount(400);
		item.setTarget(2500);
		item.save();

		item = new CountItem();
		item.setTitle("milk");
		item.setCount(170);
		item.setTarget(2500);
		item.save();

		item = new CountItem();
		item.setTitle("piza");
		item.setCount(150);
		item.setTarget(2500);
		item.save();

		item = new CountItem();
		item.setTitle("ice cream");
		item.setCount(250);
		item.setTarget(2500);
		item.save();

		settingFile.edit()
				.putLong("CAL_TARGET", 2500)
				.commit();
		
	}

	private void initActionBar() {
		SpannableString titleSpan = new SpannableString("Target Calorie");
		titleSpan.setSpan(new TypefaceSpan(this), 0, titleSpan.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(titleSpan);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bk_subtlenet_repeat));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// Up navigation is off here, while the other screens turn it on for the sliding menu.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}
}
