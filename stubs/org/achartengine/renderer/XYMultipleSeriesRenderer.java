// Stand-in for AChartEngine's XYMultipleSeriesRenderer: the settings of one chart and one
// renderer per series. The setters keep their values; the background, the axes and each series
// within the axis ranges are drawn.
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
	private static final float MARGIN = 40;
	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	/**
	 * The settings from here on are only kept, except the axis ranges, axes colour, background and
	 * antialiasing: in AChartEngine the titles, labels, margins colour, legend, grid, scroll and
	 * pan change the chart, but here nothing reads them.
	 */
	private String chartTitle;
	private String xTitle;
	private String yTitle;
	private double xAxisMin;
	private double xAxisMax;
	private double yAxisMin;
	private double yAxisMax;
	private int axesColor;
	private int labelsColor;
	private boolean applyBackgroundColor;
	private int backgroundColor;
	private int marginsColor;
	private boolean showLegend;
	private boolean inScroll;
	private boolean panEnabled;
	private boolean antialiasing = true;
	private int xLabels;
	private boolean showGrid;
	private Paint.Align xLabelsAlign;
	private Paint.Align yLabelsAlign;
	private float yLabelsPadding;
	private float labelsTextSize;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}

	public void setXTitle(String xTitle) {
		this.xTitle = xTitle;
	}

	public void setYTitle(String yTitle) {
		this.yTitle = yTitle;
	}

	public void setXAxisMin(double xAxisMin) {
		this.xAxisMin = xAxisMin;
	}

	public void setXAxisMax(double xAxisMax) {
		this.xAxisMax = xAxisMax;
	}

	public void setYAxisMin(double yAxisMin) {
		this.yAxisMin = yAxisMin;
	}

	public void setYAxisMax(double yAxisMax) {
		this.yAxisMax = yAxisMax;
	}

	public void setAxesColor(int axesColor) {
		this.axesColor = axesColor;
	}

	public void setLabelsColor(int labelsColor) {
		this.labelsColor = labelsColor;
	}

	public void setApplyBackgroundColor(boolean applyBackgroundColor) {
		this.applyBackgroundColor = applyBackgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setMarginsColor(int marginsColor) {
		this.marginsColor = marginsColor;
	}

	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
	}

	public void setInScroll(boolean inScroll) {
		this.inScroll = inScroll;
	}

	public void setPanEnabled(boolean panEnabled) {
		this.panEnabled = panEnabled;
	}

	public void setAntialiasing(boolean antialiasing) {
		this.antialiasing = antialiasing;
	}

	public void setXLabels(int xLabels) {
		this.xLabels = xLabels;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public void setXLabelsAlign(Paint.Align xLabelsAlign) {
		this.xLabelsAlign = xLabelsAlign;
	}

	public void setYLabelsAlign(Paint.Align yLabelsAlign) {
		this.yLabelsAlign = yLabelsAlign;
	}

	public void setYLabelsPadding(float yLabelsPadding) {
		this.yLabelsPadding = yLabelsPadding;
	}

	public void setLabelsTextSize(float labelsTextSize) {
		this.labelsTextSize = labelsTextSize;
	}

	/** Draws each series of the dataset with its renderer, scaled into the axis ranges. */
	public void draw(Canvas canvas, XYMultipleSeriesDataset dataset, int width, int height) {
		// In AChartEngine the chart classes do the drawing and the renderer only holds settings.
		// This stub draws by itself: the background, two axes at a fixed 40-pixel margin, and each
		// series.
		Paint paint = new Paint();
		paint.setAntiAlias(antialiasing);
		if (applyBackgroundColor) {
			canvas.drawColor(backgroundColor);
		}
		float bottom = height - MARGIN;
		paint.setColor(axesColor);
		canvas.drawLine(MARGIN, bottom, width - MARGIN, bottom, paint);
		canvas.drawLine(MARGIN, MARGIN, MARGIN, bottom, paint);
		for (int s = 0; s < dataset.getSeriesCount() && s < renderers.size(); s++) {
			TimeSeries series = dataset.getSeriesAt(s);
			float[] points = new float[series.getItemCount() * 2];
			for (int i = 0; i < series.getItemCount(); i++) {
				points[2 * i] = scale(series.getX(i), xAxisMin, xAxisMax, MARGIN, width - MARGIN);
				points[2 * i + 1] = scale(series.getY(i), yAxisMin, yAxisMax, bottom, MARGIN);
			}
			renderers.get(s).draw(canvas, points, bottom, paint);
		}
	}

	/** A one-value range puts its value in the middle. */
	private static float scale(double value, double min, double max, float from, float to) {
		return max == min ? (from + to) / 2 : (float) (from + (value - min) / (max - min) * (to - from));
	}
}
