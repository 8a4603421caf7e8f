/*
 * Robolectric tests of CalorieInputActivity. A new entry is checked for a title and filled from
 * autocomplete, the history panel, the calculator, the number picker and the date picker before it
 * is saved. Text the calculator cannot add is refused. An entry opened by PARAM_ID is edited in
 * place and then deleted.
 */
package com.valberen.calorie;

import static com.valberen.calorie.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.valberen.calorie.activity.CalorieInputActivity;
import com.valberen.calorie.data.CalorieDB;
import com.valberen.calorie.model.CountItem;
import com.valberen.calorie.util.CUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {
	@Test
	public void addEntry() {
		save("apple pie", 350, day(-3));
		CalorieInputActivity input = open(CalorieInputActivity.class);
		// Menu item 0 is hidden on a new entry and shown when an entry is opened by PARAM_ID.
		assertFalse(menu(input).getItem(0).isVisible());

		click(input, R.id.save);
		// Saving with no title only shows one toast; the earlier apple pie stays the only entry.
		assertEquals("Title cannot be empty!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(1, CalorieDB.getItems(10).size());

		AutoCompleteTextView title = (AutoCompleteTextView) input.findViewById(R.id.title);
		title.setText("app");
		// The prefix "app" matches the one earlier title.
		assertEquals(1, title.getAdapter().getCount());
		assertEquals("apple pie", title.getAdapter().getItem(0));

		SlidingUpPanelLayout panel = (SlidingUpPanelLayout) input.findViewById(R.id.sliding_layout);
		click(input, R.id.panel_title);
		assertTrue(panel.isExpanded());
		((ListView) input.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		assertFalse(panel.isExpanded());
		assertEquals("apple pie", title.getText().toString());
		assertEquals("350", text(input, R.id.count));

		// Blanks are ignored: 100 + 250 - 50 makes 300, which replaces the count.
		calculate(input, "100 + 250 - 50");
		assertEquals("300", text(input, R.id.count));

		click(input, R.id.count);
		// The picker's 420 replaces the calculator's 300 and is the count that gets saved.
		answerPicker(input, 420);
		assertEquals("420", text(input, R.id.count));

		click(input, R.id.date);
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, -1);
		ShadowDatePickerDialog picker = shadowOf((android.app.DatePickerDialog) ShadowAlertDialog.getLatestDialog());
		// The date picker opens on today.
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
		picker.getOnDateSetListenerCallback().onDateSet(null, date.get(Calendar.YEAR),
				date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		// After yesterday is picked, the field shows it in the full date format.
		assertEquals(CUtil.getDateFormatFull(day(-1)), text(input, R.id.date));

		click(input, R.id.save);
		// The entry is stored under yesterday's yyyyMMdd date with the picked title and count.
		List<CountItem> saved = CalorieDB.getItemsByDate(day(-1));
		assertEquals(1, saved.size());
		assertEquals("apple pie", saved.get(0).getTitle());
		assertEquals(420, saved.get(0).getCount());
		Intent back = shadowOf(input).getNextStartedActivity();
		// Returning uses CLEAR_TOP, so the screen under it is reused rather than stacked.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void calculatorRefusesWhatIsNoSum() {
		CalorieInputActivity input = open(CalorieInputActivity.class);
		calculate(input, "12+");
		// "12+" ends with a sign, so calculate gives null, a toast shows and the count stays
		// empty.
		assertEquals("Enter whole numbers joined by + or -", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(input, R.id.count));
	}

	/** Opens the calculator, types the sum and presses OK. */
	private static void calculate(CalorieInputActivity input, String sum) {
		click(input, R.id.cal_dialog);
		// The dialog is looked up by the fragment tag "calculator".
		AlertDialog calculator = (AlertDialog) ((DialogFragment) input.getSupportFragmentManager()
				.findFragmentByTag("calculator")).getDialog();
		((EditText) calculator.findViewById(android.R.id.edit)).setText(sum);
		calculator.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void editAndDeleteEntry() {
		CountItem rice = save("rice", 200, day(0));
		CalorieInputActivity input = (CalorieInputActivity) open(new Intent(RuntimeEnvironment.getApplication(),
				CalorieInputActivity.class).putExtra("PARAM_ID", rice.getId()));
		assertEquals("rice", text(input, R.id.title));
		assertEquals("200", text(input, R.id.count));
		RoboMenu menu = menu(input);
		assertTrue(menu.getItem(0).isVisible());

		((AutoCompleteTextView) input.findViewById(R.id.title)).setText("brown rice");
		click(input, R.id.save);
		// Saving an opened entry updates the same row; the count of entries stays 1.
		assertEquals("brown rice", CountItem.load(rice.getId()).getTitle());
		assertEquals(1, CalorieDB.getItems(10).size());

		((RoboMenuItem) menu.getItem(0)).click();
		// Deleting needs the confirm dialog's positive button, after which the entry no longer
		// loads.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(CountItem.load(rice.getId()));
	}
}
