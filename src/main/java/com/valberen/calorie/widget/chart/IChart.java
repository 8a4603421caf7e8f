package com.valberen.calorie.widget.chart;

import android.content.Context;

import org.achartengine.GraphicalView;

/**
 * Defines the common behavior of all charts. Each concrete chart must implement this interface and define its requested dataset and renderer.
 */
public interface IChart {

	public static final String NAME = "name";
	public static final String DESC = "desc";


    /**
     * Builds the view for this chart; LineChart casts the given context to Activity, so callers
     * there must pass an Activity.
     */
    public GraphicalView execute(Context context);

	public String getName();

	public String getDesc();

}
