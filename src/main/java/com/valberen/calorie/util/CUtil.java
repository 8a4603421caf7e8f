/*
 * Helpers for the app's yyyyMMdd day keys, unit and BMI arithmetic, ages, period bounds and
 * package checks. All date methods share one static SimpleDateFormat and set their own pattern
 * before each use, because the previous call leaves whatever pattern it set. Arithmetic goes
 * through BigDecimal with HALF_UP rounding to a fixed scale, so results such as 0.3 minus 0.1 come
 * out as 0.2 and not as a binary fraction. getThisWeek, getThisMonth and getThisYear return
 * inclusive start and end keys in the form that CalorieDB.getItemGroup(long, long) takes.
 */
package com.valberen.calorie.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class CUtil {
    /**
     * Cached after the first load; if loading the asset throws, the default typeface is stored
     * instead, so later calls do not try again.
     */
    private static Typeface fontType;
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat format = new SimpleDateFormat();

    /**
     * Up to two decimals with trailing zeros dropped, so 3.0 prints as 3 and 2.50 as 2.5;
     * DecimalFormat rounds HALF_EVEN by default and uses the locale's decimal separator.
     */
    private static DecimalFormat df = new DecimalFormat("#.##");

    public static Typeface newTypeFaceInstance(Context context) {
        try {
            if (fontType == null) {
                fontType = Typeface.createFromAsset(context.getAssets(), "fonts/Asap-Regular.otf");
            }
        } catch (Exception e) {
            fontType = Typeface.DEFAULT;
        }
        return fontType;
    }

    /**
     * Today's key as a number: for year Y, month 3 and day 5 the text is Y0305, which is the value
     * Y*10000+305.
     */
    public static long getCurrentDateTime() {
        format.applyPattern("yyyyMMdd");
        String rlt = format.format(new Date());
        return Long.valueOf(rlt);
    }

    /**
     * @param value kilo
     * @return lbs
     */
    public static double convertKg2Lbs(double value) {
        // Only zero takes the shortcut to 0; any other value, negatives included, is multiplied by
        // 2.2046 and rounded to 5 decimals, so 10 kg gives 22.046.
        BigDecimal rlt = new BigDecimal(0);
        if (value != 0) {
            BigDecimal kg = new BigDecimal(value);
            rlt = kg.multiply(new BigDecimal(2.2046)).setScale(5, BigDecimal.ROUND_HALF_UP);
        }
        return rlt.doubleValue();
    }

    /**
     * @param value lbs
     * @return kilo
     */
    public static double convertLbs2Kg(double value) {
        // Divides by the same 2.2046 to 5 decimals, so 22.046 lbs gives 10.0; only zero is
        // skipped.
        BigDecimal rlt = new BigDecimal(0);
        if (value != 0) {
            BigDecimal lbs = new BigDecimal(value);
            rlt = lbs.divide(new BigDecimal(2.2046), 5, RoundingMode.HALF_UP).setScale(5, BigDecimal.ROUND_HALF_UP);
        }
        return rlt.doubleValue();
    }

    /**
     * @param value cm
     * @return inch
     */
    public static double convertCm2Inch(double value) {
        BigDecimal rlt = new BigDecimal(0);
        // Only positive lengths convert, and zero or negatives return 0; 10 cm times 0.3937 gives
        // 3.937.
        if (value > 0) {
            BigDecimal cm = new BigDecimal(value);
            rlt = cm.multiply(new BigDecimal(0.3937)).setScale(5, BigDecimal.ROUND_HALF_UP);
        }
        return rlt.doubleValue();
    }

    /**
     * @param value inch
     * @return cm
     */
    public static double convertInch2Cm(double value) {
        BigDecimal rlt = new BigDecimal(0);
        // Same positive-only rule; 10 inches gives 25.4.
        if (value > 0) {
            BigDecimal inch = new BigDecimal(value);
            rlt = inch.multiply(new BigDecimal(2.54)).setScale(5, BigDecimal.ROUND_HALF_UP);
        }
        return rlt.doubleValue();
    }

    public static double numSubtract(double v1, double v2) {
        BigDecimal bd1 = new BigDecimal(v1);
        BigDecimal bd2 = new BigDecimal(v2);
        // new BigDecimal(double) keeps the double's full binary expansion, so rounding to 5 places
        // is what turns 0.3 minus 0.1 into 0.2.
        BigDecimal rlt = bd1.subtract(bd2).setScale(5, BigDecimal.ROUND_HALF_UP);
        return rlt.doubleValue();
    }

    public static double numDivide(double v1, double v2) {
        BigDecimal rlt = new BigDecimal(0);
        // A zero operand returns 0, which also keeps division by zero from throwing; otherwise the
        // quotient is rounded to 5 places, so 1 over 3 gives 0.33333.
        if (v1 != 0 && v2 != 0) {
            BigDecimal vb1 = new BigDecimal(v1);
            rlt = vb1.divide(new BigDecimal(v2), 5, RoundingMode.HALF_UP).setScale(5, BigDecimal.ROUND_HALF_UP);
        }
        return rlt.doubleValue();
    }

    /**
     * Turns a yyyyMMdd key into short text, such as Mar 5 in an English locale for month 3, day 5;
     * zero, negatives and a failed parse give "--".
     */
    public static String getDateFormat(long time) {
        String rlt = "--";
        if (time > 0) {
            try {
                format.applyPattern("yyyyMMdd");
                Date date = format.parse(String.valueOf(time));
                format.applyPattern("MMM d");
                rlt = format.format(date);
            } catch (Exception e) {
            }
        }
        return rlt;
    }

    /**
     * A Date becomes its yyyyMMdd number, and null gives 0.
     */
    public static long getDateFormat(Date date) {
        long rlt = 0;
        if (date != null) {
            try {
                format.applyPattern("yyyyMMdd");
                rlt = Long.valueOf(format.format(date));
            } catch (Exception e) {
            }
        }
        return rlt;
    }

    /**
     * Like the short form but with the year added, as in Mar 5, Y for month 3, day 5 of year Y.
     */
    public static String getDateFormatFull(long time) {
        String rlt = "--";
        if (time > 0) {
            try {
                format.applyPattern("yyyyMMdd");
                Date date = format.parse(String.valueOf(time));
                format.applyPattern("MMM d, yyyy");
                rlt = format.format(date);
            } catch (Exception e) {
            }
        }
        return rlt;
    }

    /**
     * Parses with any pattern, and on failure logs and returns null. The formatter is lenient by
     * default, so out-of-range fields such as day 32 roll into the next month instead of failing.
     */
    public static Date getDate(String value, String pattern) {
        Date rlt = null;
        try {
            format.applyPattern(pattern);
            rlt = format.parse(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rlt;
    }

    /**
     * Turns a yyyyMMdd key back into a Date at local midnight of that day, or null when it does
     * not parse.
     */
    public static Date getDate(long value) {
        Date rlt = null;
        try {
            format.applyPattern("yyyyMMdd");
            rlt = format.parse(String.valueOf(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rlt;
    }

    /**
     * Calendar.add carries over month and year boundaries, and a negative count moves backward.
     */
    public static Date addDay(Date date, int dayCount) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, dayCount);
        return c.getTime();
    }

    /**
     * Height is in centimetres and becomes metres; weight is divided by that height twice, with
     * each step rounded to one decimal. For 170 cm and 65 kg, 65 / 1.7 rounds to 38.2, then 38.2 /
     * 1.7 rounds to 22.5. Input of zero or below gives 0.
     */
    public static double getBMI(double height, double weight) {
        BigDecimal bmi = new BigDecimal(0);
        if (height > 0 && weight > 0) {
            BigDecimal hv = new BigDecimal(height / 100.00);
            BigDecimal wv = new BigDecimal(weight);
            BigDecimal tv = wv.divide(hv, 1, BigDecimal.ROUND_HALF_UP);
            bmi = tv.divide(hv, 1, BigDecimal.ROUND_HALF_UP);
        }
        return bmi.doubleValue();
    }

    /**
     * Reverses getBMI: height in metres squared, times BMI, rounded to one decimal, so 170 cm at
     * 22.5 gives 65.0; input of zero or below gives 0.
     */
    public static double getWeightByBmi(double height, double bmi) {
        BigDecimal weight = new BigDecimal(0);
        if (height > 0 && bmi > 0) {
            BigDecimal hv = new BigDecimal(height / 100.00);
            BigDecimal bv = new BigDecimal(bmi);
            BigDecimal tv = hv.multiply(hv);
            weight = tv.multiply(bv).setScale(1, BigDecimal.ROUND_HALF_UP);
        }
        return weight.doubleValue();
    }

    /**
     * getApplicationInfo throws when the package is absent, so returning without an exception
     * means it is installed.
     */
    public static boolean isMarketInstalled(Context context) {
        boolean flag = true;
        try {
            context.getPackageManager().getApplicationInfo("com.android.vending", 0);
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * Rounds to one decimal with HALF_UP, so 2.25 becomes 2.3.
     */
    public static double formatDouble(double value) {
        return (new BigDecimal(value)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String formatDouble2String(double value) {
        return df.format(value);
    }

    /**
     * Whole days between the dates: the millisecond gap is divided by 86,400,000 and truncated, so
     * 36 hours gives 1, and the absolute value makes argument order irrelevant. A null date is
     * caught and gives 0.
     */
    public static int getDays(Date date1, Date date2) {
        int diffInDays = 0;
        try {
            final long diff = date1.getTime() - date2.getTime();
            diffInDays = (int) (diff / (1000 * 60 * 60 * 24));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Math.abs(diffInDays);
    }

    /**
     * Years since birthday, minus one when this year's birthday has not come yet. For someone born
     * on month 8, day 20, measured on month 8, day 10, the month difference is 0 and the day is
     * earlier, so one year is taken off.
     */
    public static int getAge(Calendar birthday) {
        long currentTime = System.currentTimeMillis();
        Calendar currentDay = Calendar.getInstance();
        currentDay.setTimeInMillis(currentTime);
        int years = currentDay.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);

        int currMonth = currentDay.get(Calendar.MONTH) + 1;
        int birthMonth = birthday.get(Calendar.MONTH) + 1;
        int months = currMonth - birthMonth;

        if (months < 0) {
            years--;
            months = 12 - birthMonth + currMonth;
            if (currentDay.get(Calendar.DATE) < birthday.get(Calendar.DATE))
                months--;
        } else if (months == 0 && currentDay.get(Calendar.DATE) < birthday.get(Calendar.DATE)) {
            years--;
        }

        return years;
    }

    /**
     * Same rule measured at now instead of the clock; a null argument gives 0.
     */
    public static int getAge(Calendar birthday, Date now) {
        int years;
        if (birthday != null && now != null) {
            Calendar currentDay = Calendar.getInstance();
            currentDay.setTime(now);
            years = currentDay.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);

            int currMonth = currentDay.get(Calendar.MONTH) + 1;
            int birthMonth = birthday.get(Calendar.MONTH) + 1;
            int months = currMonth - birthMonth;

            if (months < 0) {
                years--;
                months = 12 - birthMonth + currMonth;
                if (currentDay.get(Calendar.DATE) < birthday.get(Calendar.DATE)) {
                    months--;
                }
            } else if (months == 0 && currentDay.get(Calendar.DATE) < birthday.get(Calendar.DATE)) {
                years--;
            }
        } else {
            years = 0;
        }
        return years;
    }

    /**
     * Null or non-numeric text is logged and gives 0, so a 0 here cannot tell a real zero from bad
     * input.
     */
    public static double parseValue(String str) {
        double value = 0;
        try {
            value = Double.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Compares each running service's fully qualified class name with className; any failure gives
     * false.
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean flag = false;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Iterator<ActivityManager.RunningServiceInfo> iterator = manager.getRunningServices(Integer.MAX_VALUE).iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningServiceInfo service = iterator.next();
                if (service.service.getClassName().equals(className)) {
                    flag = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Bounds of the current week as first and last yyyyMMdd keys, both included: the first day
     * follows the locale's first day of the week, and the last is six days after it.
     */
    public static long[] getThisWeek() {
        long[] dates = new long[2];
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        Date firstDay = c.getTime();
        c.add(Calendar.DAY_OF_MONTH, 6);
        Date endDay = c.getTime();
        dates[0] = CUtil.getDateFormat(firstDay);
        dates[1] = CUtil.getDateFormat(endDay);
        return dates;
    }

    /**
     * First and last day of the current month as yyyyMMdd keys, with getActualMaximum choosing day
     * 28 to 31.
     */
    public static long[] getThisMonth() {
        long[] dates = new long[2];
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDay = c.getTime();
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date endDay = c.getTime();
        dates[0] = CUtil.getDateFormat(firstDay);
        dates[1] = CUtil.getDateFormat(endDay);
        return dates;
    }

    /**
     * First and last day of the current year, the last being day 365 or 366 as getActualMaximum
     * reports.
     */
    public static long[] getThisYear() {
        long[] dates = new long[2];
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_YEAR, 1);
        Date firstDay = c.getTime();
        c.set(Calendar.DAY_OF_YEAR, c.getActualMaximum(Calendar.DAY_OF_YEAR));
        Date endDay = c.getTime();
        dates[0] = CUtil.getDateFormat(firstDay);
        dates[1] = CUtil.getDateFormat(endDay);
        return dates;
    }

    /**
     * True only when the named package is installed with a positive versionCode; getPackageInfo
     * throws when it is missing, which gives false.
     */
    public static boolean installAdsPlugin(Context context) {
        boolean isInstalled = false;
        try {
            PackageInfo pInfo = context.getPackageManager().
                    getPackageInfo("com.valberen.weight.plug.ads", 0);
            if (pInfo != null && pInfo.versionCode > 0) {
                isInstalled = true;
            }
        } catch (Exception e) { }
        return isInstalled;
    }
}
