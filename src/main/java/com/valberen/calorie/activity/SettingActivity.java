/*
 * Shows and edits the daily calorie target, along with an about section, under the same sliding
 * menu and action bar style as the main screen. initView reads CAL_TARGET with the shared default
 * and shows it. Tapping the target row opens a number picker with a minimum of 1. On confirm, the
 * chosen number is written to the label, saved to the preferences and passed to
 * CalorieDB.updateTarget. The other screens then read that saved value: MainActivity for its
 * totals, NavigateActivity to decide where the app starts.
 */
package com.valberen.calorie.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.calorie.R;
import com.valberen.calorie.data.CalorieDB;
import com.valberen.calorie.util.CUtil;
import com.valberen.calorie.util.Constant;
import com.valberen.calorie.widget.TypefaceSpan;
import com.valberen.calorie.widget.fragment.SlideMenuFragment;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class SettingActivity extends SlidingFragmentActivity {

	private TextView txtTarget;
	private SharedPreferences settingFile;
	private Typeface fontType;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
        setContentView(R.layout.setting);
        // The typeface has to exist before initFontType applies it to the setting labels.
        fontType = CUtil.newTypeFaceInstance(this);
		settingFile = getSharedPreferences("cta_setting", MODE_PRIVATE);
		initFontType();
		initActionBar();
		initSlideMenu();
		initView();
	}
	
	private void initView(){
		txtTarget = (TextView) findViewById(R.id.st_target_value);
		// This uses the same key, preference file and default as MainActivity, so both screens
		// show the same target before one is saved.
		long target = settingFile.getLong("CAL_TARGET", Constant.CAL_DEFAULT_TARGET);
		txtTarget.setText(String.valueOf(target));
		this.findViewById(R.id.st_target_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
				// Only the integer part of the picker value is used. The decimal, sign and
				// full-number arguments are not read.
				npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
					
					@Override
					public void onDialogNumberSet(int reference, int number, double decimal,
							boolean isNegative, double fullNumber) {
						txtTarget.setText(String.valueOf(number));
						// commit() writes to disk synchronously before CalorieDB.updateTarget
						// runs. After that, a later launch of NavigateActivity sees the new
						// positive target.
						settingFile.edit()
				        .putLong("CAL_TARGET", number)
				        .commit();
						CalorieDB.updateTarget(number);
					}
				});
				// A minimum of 1 keeps the saved target positive. NavigateActivity needs a target
				// above 0 to go straight to the main screen.
				npb.setMinNumber(1);
				npb.show();
			}
		});
	}
	
	/**
	 * Each id must exist in the setting layout for the cast and setTypeface to succeed.
	 */
	private void initFontType(){
		((TextView)findViewById(R.id.sh_general)).setTypeface(fontType);
		((TextView)findViewById(R.id.st_target_label)).setTypeface(fontType);
		((TextView)findViewById(R.id.st_target_value)).setTypeface(fontType);
		((TextView)findViewById(R.id.sh_about)).setTypeface(fontType);
		((TextView)findViewById(R.id.st_version_label)).setTypeface(fontType);
		((TextView)findViewById(R.id.st_version_value)).setTypeface(fontType);
	}

	@SuppressLint("DefaultLocale")
	private void initActionBar() {
		// The title is upper-cased, then given the custom typeface over its full length.
		SpannableString titleSpan = new SpannableString(getString(
				R.string.title_setting).toUpperCase());
		titleSpan.setSpan(new TypefaceSpan(this), 0, titleSpan.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(titleSpan);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bk_subtlenet_repeat));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	private void initSlideMenu() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new SlideMenuFragment()).commit();
		SlidingMenu sm = getSlidingMenu();
		// The offset sets how much of this screen stays visible while the menu is open.
		// Full-screen touch mode lets a swipe anywhere open the menu.
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}
	
	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button opens or closes the sliding menu. Other items return false for
			// default handling.
			toggle();
			return true;
		}
		return false;
	}
}
