/*
 * Robolectric tests of the app's screens, using the Screens helpers imported statically. They
 * cover the first launch and saving a target, the today screen's totals, panel and menu, and Back.
 * They also cover changing the target in settings and opening each screen from the slide menu.
 * Saved preferences and entries are set up before each screen opens.
 */
package com.valberen.calorie;

import static com.valberen.calorie.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.valberen.calorie.activity.CalendarActivity;
import com.valberen.calorie.activity.CalorieInputActivity;
import com.valberen.calorie.activity.ChartActivity;
import com.valberen.calorie.activity.CountListActivity;
import com.valberen.calorie.activity.MainActivity;
import com.valberen.calorie.activity.SettingActivity;
import com.valberen.calorie.activity.TargetActivity;
import com.valberen.calorie.data.CalorieDB;
import com.valberen.calorie.model.CountItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	@Test
	public void launchOpensTargetUntilOneIsSaved() {
		// With no CAL_TARGET saved, launching lands on TargetActivity.
		assertEquals(TargetActivity.class, launch().getClass());
		prefs().edit().putLong("CAL_TARGET", 1500).commit();
		// Once a target is saved, the launcher finishes and hands over to MainActivity.
		Activity launcher = launcher();
		assertTrue(launcher.isFinishing());
		assertEquals(MainActivity.class, follow(launcher).getClass());
	}

	@Test
	public void firstTargetIsSavedAndTodayOpens() {
		Activity target = launch();
		click(target, R.id.st_target_value);
		assertEquals(Integer.valueOf(1), answerPicker(target, 1800));
		// The picked 1800 is stored as a long.
		assertEquals(1800, prefs().getLong("CAL_TARGET", 0));
		assertTrue(target.isFinishing());
		// The screen that follows shows the saved target in t_cal.
		assertEquals("1800", text(follow(target), R.id.t_cal));
	}

	@Test
	public void todayShowsSummaryAndOpensEntries() {
		prefs().edit().putLong("CAL_TARGET", 2000).commit();
		CountItem apple = save("apple", 300, day(0));
		save("bread", 500, day(0));
		// Yesterday's 900 must not count in today's figures.
		save("soup", 900, day(-1));
		MainActivity main = open(MainActivity.class);
		assertEquals("2000", text(main, R.id.t_cal));
		// Today's 300 + 500 = 800 is eaten, 2000 - 800 = 1200 is left, and 800 / 2000 is 40%.
		assertEquals("800", text(main, R.id.i_cal));
		assertEquals("1200", text(main, R.id.l_cal));
		assertEquals("40%", text(main, R.id.percentage));

		ListView list = (ListView) main.findViewById(R.id.listView);
		// Only today's two entries are listed.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent edit = shadowOf(main).getNextStartedActivity();
		// Row 0 is the apple entry, and tapping it starts an edit with its id as PARAM_ID.
		assertEquals(apple.getId(), edit.getExtras().get("PARAM_ID"));

		((RoboMenuItem) menu(main).getItem(0)).click();
		Intent add = shadowOf(main).getNextStartedActivity();
		assertEquals(CalorieInputActivity.class.getName(), add.getComponent().getClassName());
		// The add item starts the input screen with no extras, which means a new entry.
		assertNull(add.getExtras());

		SlidingUpPanelLayout panel = (SlidingUpPanelLayout) main.findViewById(R.id.sliding_layout);
		// Each tap on t_allday toggles the panel between expanded and collapsed.
		click(main, R.id.t_allday);
		assertTrue(panel.isExpanded());
		click(main, R.id.t_allday);
		assertFalse(panel.isExpanded());

		// The home item toggles the sliding menu between visible and gone.
		shadowOf(main).clickMenuItem(android.R.id.home);
		assertEquals(View.VISIBLE, main.getSlidingMenu().getVisibility());
		shadowOf(main).clickMenuItem(android.R.id.home);
		assertEquals(View.GONE, main.getSlidingMenu().getVisibility());
	}

	@Test
	public void todayOverTargetShowsExcess() {
		prefs().edit().putLong("CAL_TARGET", 1000).commit();
		save("cake", 1200, day(0));
		MainActivity main = open(MainActivity.class);
		// 1200 - 1000 gives an excess of 200, shown with a plus sign, and 1200 / 1000 is 120%.
		assertEquals("+200", text(main, R.id.l_cal));
		assertEquals("120%", text(main, R.id.percentage));
	}

	@Test
	public void backClosesThePanelThenFinishes() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.t_allday);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back is consumed by collapsing the panel, and only the second finishes the
		// screen.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(((SlidingUpPanelLayout) main.findViewById(R.id.sliding_layout)).isExpanded());
		assertFalse(main.isFinishing());
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(main.isFinishing());
	}

	@Test
	public void settingsTargetReachesPrefsAndTodaysEntries() {
		CountItem today = save("rice", 300, day(0));
		CountItem yesterday = save("rice", 300, day(-1));
		SettingActivity setting = open(SettingActivity.class);
		// With no target saved, the settings screen shows 2400.
		assertEquals("2400", text(setting, R.id.st_target_value));
		assertEquals("1.0", text(setting, R.id.st_version_value));
		click(setting, R.id.st_target_layout);
		assertEquals(Integer.valueOf(1), answerPicker(setting, 1700));
		assertEquals("1700", text(setting, R.id.st_target_value));
		assertEquals(1700, prefs().getLong("CAL_TARGET", 0));
		// A new target reaches today's entries only; yesterday's entry keeps 2400.
		assertEquals(1700, CountItem.load(today.getId()).getTarget());
		assertEquals(2400, CountItem.load(yesterday.getId()).getTarget());
		assertEquals(1700, CalorieDB.getTodayCount().getTarget());
	}

	@Test
	public void slideMenuOpensEachScreen() {
		MainActivity main = open(MainActivity.class);
		// The rate entry stays hidden until a package named com.android.vending is installed.
		assertEquals(View.GONE, main.findViewById(R.id.sl_rate).getVisibility());
		assertEquals(CountListActivity.class.getName(), menuOpens(main, R.id.sl_list));
		assertEquals(CalendarActivity.class.getName(), menuOpens(main, R.id.sl_calendar));
		assertEquals(ChartActivity.class.getName(), menuOpens(main, R.id.sl_chart));
		assertEquals(SettingActivity.class.getName(), menuOpens(main, R.id.sl_setting));
		// Choosing the screen already shown starts nothing, though the menu still closes.
		assertNull(menuOpens(main, R.id.sl_home));
		SettingActivity setting = open(SettingActivity.class);
		assertEquals(ChartActivity.class.getName(), menuOpens(setting, R.id.sl_chart));
		assertEquals(MainActivity.class.getName(), menuOpens(setting, R.id.sl_home));
		assertNull(menuOpens(setting, R.id.sl_setting));

		PackageInfo market = new PackageInfo();
		market.packageName = "com.android.vending";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(market);
		CalendarActivity calendar = open(CalendarActivity.class);
		assertEquals(View.VISIBLE, calendar.findViewById(R.id.sl_rate).getVisibility());
		click(calendar, R.id.sl_rate);
		// The rate entry opens the market page for the app's package.
		assertEquals("market://details?id=com.valberen.calorie",
				shadowOf(calendar).getNextStartedActivity().getDataString());
	}

	/** The class name of the screen that a menu entry starts, null for none; the menu closes either way. */
	private static String menuOpens(SlidingFragmentActivity screen, int entry) {
		// The menu is opened before the entry is clicked.
		screen.toggle();
		click(screen, entry);
		assertEquals(View.GONE, screen.getSlidingMenu().getVisibility());
		Intent started = shadowOf(screen).getNextStartedActivity();
		return started == null ? null : started.getComponent().getClassName();
	}
}
