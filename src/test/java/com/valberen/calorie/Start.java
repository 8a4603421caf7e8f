package com.valberen.calorie;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app's launcher in Robolectric as Android does and prints the screen
 * that opens with its texts. On this fresh install that is the first target screen; a target is
 * picked there, then the app is started again.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Activity target = show(Screens.launch());
		// Opens the number picker that answerPicker then answers.
		Screens.click(target, R.id.st_target_value);
		Screens.answerPicker(target, 2000);
		System.out.println("(picked a daily target of 2000)");
		show(Screens.follow(target));
		System.out.println("(the app is started again)");
		// This launch is for an install that already has a target.
		show(Screens.launch());
	}

	private static Activity show(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("Showing " + screen.getClass().getSimpleName() + ":" + texts);
		return screen;
	}

	private static void collect(View view, StringBuilder texts) {
		// Lists only shown, non-empty texts, in view-tree order.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
