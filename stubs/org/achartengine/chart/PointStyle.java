// Stand-in for AChartEngine's PointStyle: how a series marks its points.
package org.achartengine.chart;

public enum PointStyle {
	/**
	 * Only two of AChartEngine's point styles.
	 */
	POINT, CIRCLE
}
