package com.valberen.calorie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.calorie.model.CountItem;
import com.valberen.calorie.util.CUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;
import java.util.List;

/** Opens the app's screens and answers their dialogs as a user does. */
public class Screens {
	/** Starts the manifest's launcher and opens the screen it starts. */
	static Activity launch() {
		return follow(launcher());
	}

	/** Starts the manifest's launcher. */
	static Activity launcher() {
		// Needs a launcher activity in the manifest; without one the intent is null and open
		// fails.
		return open(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
	}

	/** Opens the screen that the activity started last. */
	static Activity follow(Activity from) {
		// Takes the intent off the started queue, so each started screen can be followed once;
		// with none started this fails.
		return open(shadowOf(from).getNextStartedActivity());
	}

	static Activity open(Intent intent) {
		try {
			// setup() creates, starts, resumes and shows the screen. idle() then runs the
			// main-looper work it posted before the screen is returned.
			Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			idle();
			return screen;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static <T extends Activity> T open(Class<T> screen) {
		return screen.cast(open(new Intent(RuntimeEnvironment.getApplication(), screen)));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Runs what the click posted to the main looper, so the caller sees its effect.
		idle();
	}

	/** The options menu as the action bar makes it. */
	static RoboMenu menu(Activity screen) {
		RoboMenu menu = new RoboMenu(screen);
		// Only the create step runs; onPrepareOptionsMenu is not called.
		screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	/** Answers the number picker that the screen shows, as its Set button does; gives its minimum. */
	static Integer answerPicker(Activity screen, int number) {
		// The picker must already be shown under the tag "number_dialog", or this fails.
		NumberPickerDialogFragment picker = (NumberPickerDialogFragment) ((FragmentActivity) screen)
				.getSupportFragmentManager().findFragmentByTag("number_dialog");
		List<NumberPickerDialogFragment.NumberPickerDialogHandler> handlers =
				ReflectionHelpers.getField(picker, "mNumberPickerDialogHandlers");
		for (NumberPickerDialogFragment.NumberPickerDialogHandler handler : handlers) {
			// Reads the picker's private fields by name. The number goes in twice, with no decimal
			// part and not negative.
			handler.onDialogNumberSet(0, number, 0, false, number);
		}
		idle();
		return ReflectionHelpers.getField(picker, "mMinNumber");
	}

	static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("cta_setting", 0);
	}

	/** A yyyyMMdd day, days from today. */
	static long day(int days) {
		// For example, day(-1) is yesterday and day(0) is today.
		return CUtil.getDateFormat(CUtil.addDay(new Date(), days));
	}

	static CountItem save(String title, long count, long date) {
		CountItem item = new CountItem(title, count, date);
		// Every saved item gets a target of 2400, which the day totals report back.
		item.setTarget(2400);
		item.save();
		return item;
	}
}
