/*
 * Shared string keys, a default calorie target and chart period codes used across the app.
 */
package com.valberen.calorie.util;

public class Constant {
    public static final String CAL_TARGET = "CAL_TARGET";
    public static final String PARAM_DATE = "PARAM_DATE";
    public static final String PARAM_ID = "PARAM_ID";

    public static final long CAL_DEFAULT_TARGET = 2400;

    /**
     * Period codes 0 to 4, each distinct, running from this week to all time.
     */
    public static final int CHART_CATALOG_THIS_WEEK = 0;
    public static final int CHART_CATALOG_PREVIOUS_WEEK = 1;
    public static final int CHART_CATALOG_THIS_MONTH = 2;
    public static final int CHART_CATALOG_PREVIOUS_MONTH = 3;
    public static final int CHART_CATALOG_ALL_TIME = 4;

    public static final String CTA_SETTING = "cta_setting";
}
