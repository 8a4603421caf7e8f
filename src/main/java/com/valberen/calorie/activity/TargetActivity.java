/*
 * Shows the target screen, where tapping the value opens a number picker. The picked number is
 * saved as the CAL_TARGET long in the CTA_SETTING preferences, then MainActivity starts and this
 * screen finishes. The action bar title is drawn in the app typeface through a TypefaceSpan.
 */
package com.valberen.calorie.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.calorie.R;
import com.valberen.calorie.util.CUtil;
import com.valberen.calorie.util.Constant;
import com.valberen.calorie.widget.TypefaceSpan;

/**
 * First start: the user picks a daily target, which is saved before the main screen opens.
 */
public class TargetActivity extends SherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.target);
		// Declared final so the picker's anonymous handler can write to it.
		final SharedPreferences settingFile = getSharedPreferences(Constant.CTA_SETTING, MODE_PRIVATE);

		// The span runs from 0 to the title's length, so every character of the title gets the app
		// typeface.
		SpannableString titleSpan = new SpannableString("Target Calorie");
		titleSpan.setSpan(new TypefaceSpan(this), 0, titleSpan.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(titleSpan);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bk_subtlenet_repeat));
		((TextView) findViewById(R.id.st_target_label)).setTypeface(CUtil.newTypeFaceInstance(this));

		findViewById(R.id.st_target_value).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new builder is made on each tap, so each dialog gets its own handler.
				NumberPickerBuilder npb = new NumberPickerBuilder()
						.setFragmentManager(getSupportFragmentManager())
						.setStyleResId(R.style.BetterPickersDialogFragment_Light);
				npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
					@Override
					public void onDialogNumberSet(int reference, int number, double decimal,
							boolean isNegative, double fullNumber) {
						// Only the whole part of the picked number is stored, widened from int to
						// long. commit writes before returning, so the value is stored before
						// MainActivity starts.
						settingFile.edit().putLong(Constant.CAL_TARGET, number).commit();
						startActivity(new Intent(TargetActivity.this, MainActivity.class));
						// Finishing removes this screen, so Back from the main screen does not
						// come back to the picker.
						finish();
					}
				});
				// A target of 0 would send NavigateActivity back here.
				npb.setMinNumber(1);
				npb.show();
			}
		});
	}
}
