// Stand-in for AChartEngine's ChartFactory (AChartEngine is a renderer that no registry serves).
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
	/** A view of the dataset's series over time; the date format of the labels is not drawn here. */
	public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		// No check that the series and renderer counts match, unlike AChartEngine, which throws.
		return new GraphicalView(context, dataset, renderer);
	}
}
