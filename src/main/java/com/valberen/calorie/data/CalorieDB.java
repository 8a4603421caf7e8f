/*
 * Reads and writes calorie entries stored through ActiveAndroid, one CountItem row per logged
 * food, with the day kept as a yyyyMMdd number. Title lookups serve prefix search. The per-day
 * queries use raw SQL to sum count for each day and return new, unsaved CountItem objects that
 * carry only the total, the day and a target. The month and today helpers turn calendar values
 * into yyyyMMdd bounds and hand them to getItemGroup(long, long), and updateTarget writes the
 * target that those sums read back.
 */
package com.valberen.calorie.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.calorie.model.CountItem;
import com.valberen.calorie.util.CUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalorieDB {

    /**
     * Prefix search on title: the input gets a trailing % wildcard, so "app" matches titles that
     * start with "app", and SQLite's LIKE ignores case for ASCII letters. At most limit rows come
     * back, in no set order.
     */
    public static List<CountItem> getItems(String input, int limit) {
        return new Select()
                .from(CountItem.class)
                .where("title like ?", input + "%")
                .limit(limit)
                .execute();
    }

    /**
     * Same prefix search as the two-argument form, with the limit fixed at 10.
     */
    public static List<CountItem> getItems(String input) {
        return new Select()
                .from(CountItem.class)
                .where("title like ?", input + "%")
                .limit(10)
                .execute();
    }

    /**
     * Removes every CountItem row, with no date or title filter.
     */
    public static void deleteAll() {
        new Delete()
                .from(CountItem.class)
                .execute();
    }

    /**
     * One row per distinct title, up to limit rows, newest first by dateAdded; SQLite decides
     * which of a title's rows stands for the group.
     */
    public static List<CountItem> getItems(int limit) {
        return new Select()
                .from(CountItem.class)
                .limit(limit)
                .groupBy("title")
                .orderBy("dateAdded desc")
                .execute();
    }

    /**
     * Keyed by yyyyMMdd day. Each day appears once because getItemGroup already sums that day's
     * rows.
     */
    public static Map<Long, CountItem> getItems(GregorianCalendar month) {
        Map<Long, CountItem> cmap = new HashMap<Long, CountItem>();
        List<CountItem> clist = getItemGroup(month);
        for (CountItem item : clist) {
            cmap.put(item.getDateAdded(), item);
        }
        return cmap;
    }

    /**
     * Matches a whole yyyyMMdd day, so any of that day's rows can match and, with no order clause,
     * which one comes back is not fixed; ActiveAndroid gives null when the day has no rows.
     */
    public static CountItem getItem(long date) {
        return new Select()
                .from(CountItem.class)
                .where("dateAdded=?", date)
                .executeSingle();
    }

    /**
     * All entries for one yyyyMMdd day, sorted by title from A to Z.
     */
    public static List<CountItem> getItemsByDate(long date) {
        return new Select()
                .from(CountItem.class)
                .where("dateAdded=?", date)
                .orderBy("title asc")
                .execute();
    }

    /**
     * One row per day that has entries, newest day first; unlike getItemList, the counts are not
     * summed.
     */
    public static List<CountItem> getItemGroups() {
        return new Select()
                .from(CountItem.class)
                .groupBy("dateAdded")
                .orderBy("dateAdded desc")
                .execute();
    }

    /**
     * The limit is added to the SQL as text. That is fine because it is a long, but the title
     * prefix goes in as a bound argument. Any failure is logged and yields the rows read so far,
     * which may be none.
     */
    public static List<String> getItemNames(String input, long limit) {
        List<String> data = new ArrayList<String>();
        try {
            SQLiteDatabase db = ActiveAndroid.getDatabase();
            String select = "select distinct title from CountItem where title like ?" +
                    " order by title asc limit " + limit;
            Cursor cursor = db.rawQuery(select, new String[]{input + "%"});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    data.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Pages through daily totals 15 days at a time, newest first, with pages counted from 1: page
     * 1 builds limit "0,15" and page 3 builds "30,15", which skips 30 days and takes 15. The
     * Boolean is true when the page holds at least one day, so a caller can stop at the first
     * empty page; a failed query also gives false with an empty list.
     */
    public static Pair<Boolean, List<CountItem>> getItemList(int page) {
        List<CountItem> data = new ArrayList<CountItem>();
        final int size = 15;
        int start = (page - 1) * size;
        try {
            String limit = start + "," + size;
            SQLiteDatabase db = ActiveAndroid.getDatabase();
            // target is a bare column in a summed group, so SQLite takes it from one of the day's
            // rows; updateTarget keeps all of today's rows on the same target.
            String select = "select sum(count), dateAdded, target from CountItem group by dateAdded " +
                    "order by dateAdded desc limit " + limit;
            Cursor cursor = db.rawQuery(select, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CountItem item = new CountItem();
                    item.setCount(cursor.getLong(0));
                    item.setDateAdded(cursor.getLong(1));
                    item.setTarget(cursor.getLong(2));
                    data.add(item);
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<Boolean, List<CountItem>>(data.size() > 0, data);
    }

    /**
     * Works on a copy, so the caller's calendar keeps its day. For a month with 30 days, the range
     * is day 01 to day 30, both included.
     */
    public static List<CountItem> getItemGroup(GregorianCalendar month) {
        month = (GregorianCalendar) month.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        Date first = month.getTime();
        // getActualMaximum follows the month and leap years, giving 28 to 31, so end lands on the
        // real last day.
        month.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date end = month.getTime();
        return CalorieDB.getItemGroup(CUtil.getDateFormat(first), CUtil.getDateFormat(end));
    }

    /**
     * Sums count per day for days from start to end, both included. yyyyMMdd puts the year before
     * the month and the month before the day, so numeric comparison gives calendar order. Each
     * item is a new, unsaved CountItem with no title. The list is empty when nothing matches or
     * the query fails, and its rows come in no set order.
     */
    public static List<CountItem> getItemGroup(long start, long end) {
        List<CountItem> items = new ArrayList<CountItem>();
        try {
            SQLiteDatabase db = ActiveAndroid.getDatabase();
            String select = "select sum(count), dateAdded, target from CountItem where " +
                    "dateAdded>=" + start + " and dateAdded<=" + end +
                    " group by dateAdded";
            Cursor cursor = db.rawQuery(select, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CountItem item = new CountItem();
                    item.setCount(cursor.getLong(0));
                    item.setDateAdded(cursor.getLong(1));
                    item.setTarget(cursor.getLong(2));
                    items.add(item);
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Sets the target on every row dated today, so today's summed total reports it; days without
     * rows are untouched, and failures are only logged.
     */
    public static void updateTarget(long target) {
        try {
            SQLiteDatabase db = ActiveAndroid.getDatabase();
            String state = "update CountItem  set target=? where dateAdded=?";
            db.execSQL(state, new Object[]{target, CUtil.getCurrentDateTime()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Today's total as one summed item carrying today's key, or null when nothing has been logged
     * today.
     */
    public static CountItem getTodayCount() {
        long today = CUtil.getCurrentDateTime();
        List<CountItem> items = getItemGroup(today, today);
        return items.isEmpty() ? null : items.get(0);
    }
}
