/*
 * Builds an AChartEngine time chart of one series: calorie counts from CalorieDB over a week or
 * month picked by the catalog value. execute asks getXYValues for a two-element list, where index
 * 0 holds a list of Date arrays and index 1 a list of double arrays, one array each. getXYValues
 * gets a start/end pair from getDates and its range helpers, then turns each CountItem into a date
 * and a count. execute derives the axis bounds from those arrays, styles the renderer and returns
 * the view.
 */
package com.valberen.calorie.widget.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.valberen.calorie.data.CalorieDB;
import com.valberen.calorie.model.CountItem;
import com.valberen.calorie.util.CUtil;
import com.valberen.calorie.util.Constant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineChart extends AbstractChart {
    /**
     * Chooses the date range in getDates; values other than the four Constant chart catalogs fall
     * back to fixed bounds.
     */
    private int catalog;
    /**
     * When true, each point is labelled with its value; the one-argument constructor leaves it
     * false.
     */
    private boolean showValue = false;

    public LineChart(int catalog) {
        this.catalog = catalog;
    }

    public LineChart(int catalog, boolean showValue) {
        this.catalog = catalog;
        this.showValue = showValue;
    }

    /**
     * Returns the chart name.
     *
     * @return the chart name
     */
    @Override
    public String getName() {
        return "Line Chart";
    }

    /**
     * Returns the chart description.
     *
     * @return the chart description
     */
    @Override
    public String getDesc() {
        return "Trend for calorie count";
    }

    /**
     * Builds the line chart view.
     *
     * @param context the context
     * @return the chart view
     */
    @Override
    public GraphicalView execute(final Context context) {
        String[] titles = new String[]{"Weight"};
        List rlt = this.getXYValues(catalog, context);
        int[] colors = new int[]{Color.rgb(0, 153, 204)};
        // Dense series get plain dots: 11 or more entries use POINT, 10 or fewer use CIRCLE. This
        // reads index 1 of rlt, so getXYValues must keep the counts there.
        PointStyle[] styles = new PointStyle[]{((List<double[]>) rlt.get(1)).get(0).length > 10 ? PointStyle.POINT : PointStyle.CIRCLE};
        XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
        int length = renderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            seriesRenderer.setFillPoints(true);
            seriesRenderer.setLineWidth(4.0f);
            if (showValue) {
                seriesRenderer.setDisplayChartValues(true);
                seriesRenderer.setChartValuesTextSize(20.0f);
                seriesRenderer.setChartValuesSpacing(15.0f);
            }
            // Shades the area between the line and the chart bounds in a light blue under each
            // series.
            XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
            fill.setColor(Color.rgb(231, 235, 255));
            seriesRenderer.addFillOutsideLine(fill);
        }

        List<Date[]> dates = (List<Date[]>) rlt.get(0);
        List<double[]> values = (List<double[]>) rlt.get(1);

        // The x range runs from the first date to the last, in milliseconds, so it is right only
        // if the items come back in date order; with no items both ends stay 0.
        double xMin = 0, xMax = 0;
        xMin = dates.get(0).length > 0 ? dates.get(0)[0].getTime() : 0;
        xMax = dates.get(0).length > 0 ? dates.get(0)[dates.get(0).length - 1].getTime() : 0;

        // Scans for the lowest and highest count, then pads each side by 5: counts of 1800 to 2200
        // give a y axis of 1795 to 2205, and an empty series gives -5 to 5.
        double[] yvalues = values.get(0);
        double yMin = values.get(0).length > 0 ? values.get(0)[0] : 0;
        double yMax = values.get(0).length > 0 ? values.get(0)[0] : 0;

        for (double value : yvalues) {
            if (yMin > value)
                yMin = value;
            if (yMax < value)
                yMax = value;
        }
        yMin -= 5;
        yMax += 5;

        setChartSettings(renderer, null, null, null, xMin, xMax, yMin, yMax, -1, -1);
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setMarginsColor(Color.WHITE);
        renderer.setShowLegend(false);
        renderer.setInScroll(true);
        renderer.setPanEnabled(true);
        renderer.setAntialiasing(false);
        renderer.setXLabels(9);
        renderer.setShowGrid(true);
        renderer.setXLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsPadding(18f);
        // This cast throws ClassCastException unless the context is an Activity.
        renderer.setLabelsTextSize(getLabelSize((Activity) context));
        // The "dd" pattern formats the x labels as the day of the month.
        return ChartFactory.getTimeChartView(context, buildDateDataset(titles, dates, values), renderer, "dd");
    }

    /**
     * Fills one Date array and one double array of equal length from CalorieDB.getItemGroup over
     * the chosen range, in the order execute unpacks them.
     */
    private List getXYValues(int catalog, Context context) {
        List rlt = new ArrayList();

        List<Date[]> xvalues = new ArrayList<Date[]>();
        List<double[]> yvalues = new ArrayList<double[]>();

        long[] dates = getDates(catalog);
        List<CountItem> items = CalorieDB.getItemGroup(dates[0], dates[1]);
        Date[] xv = new Date[items.size()];
        double[] yv = new double[items.size()];
        for (int i = 0; i < items.size(); i++) {
            CountItem item = items.get(i);
            xv[i] = CUtil.getDate(item.getDateAdded());
            yv[i] = item.getCount();
        }
        xvalues.add(xv);
        yvalues.add(yv);
        rlt.add(xvalues);
        rlt.add(yvalues);
        return rlt;
    }

    /**
     * Maps the catalog to a start and end pair as produced by CUtil.getDateFormat; an unknown
     * catalog gets two fixed constants instead.
     */
    private long[] getDates(int catalog) {
        long[] dates = new long[2];
        if (catalog == Constant.CHART_CATALOG_THIS_WEEK) {
            dates = getThisWeek();
        } else if (catalog == Constant.CHART_CATALOG_PREVIOUS_WEEK) {
            dates = getPreviousWeek();
        } else if (catalog == Constant.CHART_CATALOG_THIS_MONTH) {
            dates = getThisMonth();
        } else if (catalog == Constant.CHART_CATALOG_PREVIOUS_MONTH) {
            dates = getPreviousMonth();
        } else {
            dates[0] = 20130601;
            dates[1] = 22130601;
        }
        return dates;
    }

    /**
     * Moves today back to the locale's first day of the week, then adds 6 days; where weeks start
     * on Sunday, a Wednesday yields that week's Sunday through Saturday.
     */
    private long[] getThisWeek() {
        long[] dates = new long[2];

        // this week
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        Date firstDay = c.getTime();
        c.add(Calendar.DAY_OF_MONTH, 6);
        Date endDay = c.getTime();
        dates[0] = CUtil.getDateFormat(firstDay);
        dates[1] = CUtil.getDateFormat(endDay);
        return dates;
    }

    private long[] getPreviousWeek() {
        long[] dates = new long[2];
        Calendar c = Calendar.getInstance();
        // Stepping back one week before snapping to its first day gives the whole preceding week.
        c.add(Calendar.WEEK_OF_YEAR, -1);
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        Date firstDay = c.getTime();
        c.add(Calendar.DAY_OF_MONTH, 6);
        Date endDay = c.getTime();
        dates[0] = CUtil.getDateFormat(firstDay);
        dates[1] = CUtil.getDateFormat(endDay);
        return dates;
    }

    private long[] getThisMonth() {
        long[] dates = new long[2];
        // Runs from day 1 to getActualMaximum of the same month, so February of a non-leap year
        // ends on day 28.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDay = cal.getTime();
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date endDay = cal.getTime();
        dates[0] = CUtil.getDateFormat(firstDay);
        dates[1] = CUtil.getDateFormat(endDay);
        return dates;
    }

    private long[] getPreviousMonth() {
        long[] dates = new long[2];
        Calendar cal = Calendar.getInstance();
        // Going back a month before setting day 1 is safe at month ends: on 31 March the add
        // clamps to the last day of February, which then becomes 1 February.
        cal.add(Calendar.MONTH, -1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDay = cal.getTime();
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date endDay = cal.getTime();
        dates[0] = CUtil.getDateFormat(firstDay);
        dates[1] = CUtil.getDateFormat(endDay);
        return dates;
    }

    /**
     * Returns 35 for screens at least 700 pixels wide and 18 otherwise; if reading the metrics
     * fails, width stays 0 and 18 is used.
     */
    public int getLabelSize(Activity context) {
        int width = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width >= 700 ? 35 : 18;
    }

}
