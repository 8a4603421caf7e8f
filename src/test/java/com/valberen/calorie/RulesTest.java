/*
 * Checks the app's rules without opening any screen: entry validation, how CalorieDB sums and
 * pages days, CUtil's date, unit and body math, and the calculator's parsing. Rows are written
 * through Screens.save, which gives every entry a target of 2400. Dates are yyyyMMdd numbers, and
 * Screens.day gives one relative to today.
 */
package com.valberen.calorie;

import static com.valberen.calorie.Screens.*;
import static org.junit.Assert.*;

import android.util.Pair;

import com.valberen.calorie.data.CalorieDB;
import com.valberen.calorie.model.CountItem;
import com.valberen.calorie.util.CUtil;
import com.valberen.calorie.widget.calculator.CalculatorDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void entryValidation() {
		// Each item breaks a single rule, and the message names that rule. A title of only spaces
		// counts as empty, and a valid item gives null.
		assertEquals("Title cannot be empty!", new CountItem("  ", 100, 20240101).isValid());
		assertEquals("Calorie cannot be zero!", new CountItem("tea", 0, 20240101).isValid());
		assertEquals("Date cannot be empty!", new CountItem("tea", 40, 0).isValid());
		assertNull(new CountItem("tea", 40, 20240101).isValid());
	}

	@Test
	public void daysAreSummedAndPagedNewestFirst() {
		for (int i = 0; i < 16; i++) {
			// 20240101 + i stays a real date for i up to 15 (January 1 to 16), so there are 16
			// distinct days.
			save("meal", 100, 20240101 + i);
		}
		// Joins the day-16 meal, so that day sums to 100 + 25 = 125.
		save("snack", 25, 20240116);
		Pair<Boolean, List<CountItem>> first = CalorieDB.getItemList(1);
		// True on page 1 and false on page 3, once no days are left.
		assertTrue(first.first);
		// Pages hold 15 days: 16 days give 15 here and 1 on page 2.
		assertEquals(15, first.second.size());
		assertEquals(20240116, first.second.get(0).getDateAdded());
		assertEquals(125, first.second.get(0).getCount());
		// The day's target comes from its saved rows, and every row saved here has 2400.
		assertEquals(2400, first.second.get(0).getTarget());
		Pair<Boolean, List<CountItem>> second = CalorieDB.getItemList(2);
		assertEquals(1, second.second.size());
		assertEquals(20240101, second.second.get(0).getDateAdded());
		assertFalse(CalorieDB.getItemList(3).first);
	}

	@Test
	public void todayCountIsNullUntilSomethingIsEaten() {
		save("soup", 300, day(-1));
		// Only yesterday has a row, so there is no item for today at all rather than one with a
		// count of 0.
		assertNull(CalorieDB.getTodayCount());
		save("soup", 300, day(0));
		save("bread", 200, day(0));
		assertEquals(500, CalorieDB.getTodayCount().getCount());
	}

	@Test
	public void monthGroupLeavesTheCallersCalendar() {
		save("tea", 40, 20240131);
		save("tea", 40, 20240201);
		GregorianCalendar month = new GregorianCalendar(2024, Calendar.JANUARY, 15);
		List<CountItem> days = CalorieDB.getItemGroup(month);
		assertEquals(1, days.size());
		assertEquals(20240131, days.get(0).getDateAdded());
		// The caller's calendar must still read day 15 after the query has worked out January's
		// range.
		assertEquals(15, month.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void datesConversionsAndBody() {
		assertEquals("Mar 5", CUtil.getDateFormat(20240305));
		// An unset date (0 or negative) shows as "--".
		assertEquals("--", CUtil.getDateFormat(0));
		assertEquals("--", CUtil.getDateFormatFull(-1));
		assertEquals("Mar 5, 2024", CUtil.getDateFormatFull(20240305));
		assertEquals(20240305, CUtil.getDateFormat(CUtil.getDate(20240305)));
		// The Date overload goes the other way, to a yyyyMMdd number, and null gives 0.
		assertEquals(0, CUtil.getDateFormat((java.util.Date) null));
		// 2024 is a leap year, so two days after February 28 is March 1 (by way of February 29).
		assertEquals(20240301, CUtil.getDateFormat(CUtil.addDay(CUtil.getDate(20240228), 2)));
		assertEquals(3, CUtil.getDays(CUtil.getDate(20240101), CUtil.getDate(20240104)));

		// With a delta of 0, these must be exact doubles; 10 kg gives 22.046 lbs and back again.
		assertEquals(22.046, CUtil.convertKg2Lbs(10), 0);
		assertEquals(10.0, CUtil.convertLbs2Kg(22.046), 0);
		// Negative lengths give 0. Division by zero gives 0, not Infinity, and text that is not a
		// number parses as 0.
		assertEquals(0.0, CUtil.convertCm2Inch(-3), 0);
		assertEquals(2.54, CUtil.convertInch2Cm(1), 0);
		assertEquals(0.0, CUtil.numDivide(5, 0), 0);
		assertEquals(0.0, CUtil.parseValue("abc"), 0);

		// 81 / 1.8² = 81 / 3.24 = 25.0.
		assertEquals(25.0, CUtil.getBMI(180, 81), 0);
		// 20.5 × 1.65² = 55.81125, and the result is given to one decimal as 55.8.
		assertEquals(55.8, CUtil.getWeightByBmi(165, 20.5), 0);
		Calendar birthday = new GregorianCalendar(1990, Calendar.JUNE, 15);
		// Born June 15, 1990: the day before the 2024 birthday gives 33, the birthday itself gives
		// 34, and a null birthday gives 0.
		assertEquals(33, CUtil.getAge(birthday, CUtil.getDate(20240614)));
		assertEquals(34, CUtil.getAge(birthday, CUtil.getDate(20240615)));
		assertEquals(33, CUtil.getAge(birthday, CUtil.getDate(20240301)));
		assertEquals(0, CUtil.getAge(null, CUtil.getDate(20240615)));

		long[] week = CUtil.getThisWeek();
		// The week is seven days, from week[0] to week[1], and contains today.
		assertEquals(week[1], CUtil.getDateFormat(CUtil.addDay(CUtil.getDate(week[0]), 6)));
		assertTrue(week[0] <= day(0) && day(0) <= week[1]);
		long[] month = CUtil.getThisMonth();
		// The month runs from day 01 through a last day in the same yyyyMM, and the year runs from
		// 0101 to 1231.
		assertEquals(1, month[0] % 100);
		assertEquals(month[0] / 100, month[1] / 100);
		long[] year = CUtil.getThisYear();
		assertEquals(101, year[0] % 10000);
		assertEquals(1231, year[1] % 10000);
	}

	@Test
	public void calculatorSumsWholeNumbers() {
		// Spaces are ignored and a leading minus is allowed: 120 + 80 - 30 = 170.
		assertEquals(Long.valueOf(170), CalculatorDialog.calculate(" 120 + 80 - 30 "));
		assertEquals(Long.valueOf(-5), CalculatorDialog.calculate("-10+5"));
		// An empty expression, a trailing operator or a decimal gives null.
		assertNull(CalculatorDialog.calculate(""));
		assertNull(CalculatorDialog.calculate("12+"));
		assertNull(CalculatorDialog.calculate("1.5+2"));
	}
}
