package com.valberen.calorie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The start: launches the app's launcher in Robolectric as Android does, follows the screens
 * that it opens and prints each one with its texts. On this fresh install that is the first
 * target screen; a target is picked there, then the app is started again.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Activity target = launch();
		target.findViewById(R.id.st_target_value).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		answerPicker(target, 2000);
		System.out.println("(picked a daily target of 2000)");
		follow(target);
		System.out.println("(the app is started again)");
		launch();
	}

	/** Starts the manifest's launcher and follows it to the screen it opens. */
	static Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return follow(open(intent));
	}

	/** Opens the screen that the activity started last, and prints it. */
	static Activity follow(Activity from) {
		return open(shadowOf(from).getNextStartedActivity());
	}

	static Activity open(Intent intent) {
		try {
			Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			StringBuilder texts = new StringBuilder();
			collect(screen.getWindow().getDecorView(), texts);
			System.out.println("Showing " + screen.getClass().getSimpleName() + ":" + texts);
			return screen;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void collect(View view, StringBuilder texts) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Answers the number picker that the screen shows, as its Set button does. */
	static void answerPicker(Activity screen, int number) {
		NumberPickerDialogFragment picker = (NumberPickerDialogFragment) ((FragmentActivity) screen)
				.getSupportFragmentManager().findFragmentByTag("number_dialog");
		List<NumberPickerDialogFragment.NumberPickerDialogHandler> handlers =
				ReflectionHelpers.getField(picker, "mNumberPickerDialogHandlers");
		for (NumberPickerDialogFragment.NumberPickerDialogHandler handler : handlers) {
			handler.onDialogNumberSet(0, number, 0, false, number);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
