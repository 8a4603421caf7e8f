// Stand-in for AChartEngine's XYSeriesRenderer: how one series is drawn. The setters keep their
// values; colour, point style, line width, filled points and the fills below the line are drawn.
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.chart.PointStyle;

import java.util.ArrayList;
import java.util.List;

public class XYSeriesRenderer {
	private int color;
	private PointStyle pointStyle = PointStyle.POINT;
	private boolean fillPoints;
	private float lineWidth = 1;
	private boolean displayChartValues;
	private float chartValuesTextSize;
	private float chartValuesSpacing;
	private final List<FillOutsideLine> fills = new ArrayList<FillOutsideLine>();

	/** A fill between the line and the chart's bottom. */
	public static class FillOutsideLine {
		public enum Type {
			/**
			 * Only BOUNDS_ALL of AChartEngine's fill types, and draw ignores the type.
			 */
			BOUNDS_ALL
		}

		private final Type type;
		private int color;

		public FillOutsideLine(Type type) {
			this.type = type;
		}

		public void setColor(int color) {
			this.color = color;
		}
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	public void setFillPoints(boolean fillPoints) {
		this.fillPoints = fillPoints;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setDisplayChartValues(boolean displayChartValues) {
		this.displayChartValues = displayChartValues;
	}

	public void setChartValuesTextSize(float chartValuesTextSize) {
		this.chartValuesTextSize = chartValuesTextSize;
	}

	public void setChartValuesSpacing(float chartValuesSpacing) {
		this.chartValuesSpacing = chartValuesSpacing;
	}

	public void addFillOutsideLine(FillOutsideLine fill) {
		fills.add(fill);
	}

	/** Draws the points, given as x, y pixel pairs, joined by a line. */
	void draw(Canvas canvas, float[] points, float bottom, Paint paint) {
		if (points.length == 0) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		for (FillOutsideLine fill : fills) {
			Path path = new Path();
			path.moveTo(points[0], bottom);
			for (int i = 0; i < points.length; i += 2) {
				path.lineTo(points[i], points[i + 1]);
			}
			path.lineTo(points[points.length - 2], bottom);
			path.close();
			paint.setColor(fill.color);
			canvas.drawPath(path, paint);
		}
		paint.setColor(color);
		paint.setStrokeWidth(lineWidth);
		for (int i = 2; i < points.length; i += 2) {
			canvas.drawLine(points[i - 2], points[i - 1], points[i], points[i + 1], paint);
		}
		if (pointStyle == PointStyle.CIRCLE) {
			paint.setStyle(fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
			for (int i = 0; i < points.length; i += 2) {
				canvas.drawCircle(points[i], points[i + 1], lineWidth * 1.5f, paint);
			}
		}
	}
}
