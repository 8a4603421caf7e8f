// Stand-in for HoloGraphLibrary's PieGraph (not served by any registry): draws each slice as an
// arc in proportion to its value, clockwise from the top.
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PieGraph extends View {
	private final List<PieSlice> slices = new ArrayList<PieSlice>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addSlice(PieSlice slice) {
		slices.add(slice);
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = 0;
		for (PieSlice slice : slices) {
			total += slice.getValue();
		}
		float size = Math.min(getWidth(), getHeight());
		RectF bounds = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2,
				(getWidth() + size) / 2, (getHeight() + size) / 2);
		float start = -90;
		for (PieSlice slice : slices) {
			float sweep = total > 0 ? 360 * slice.getValue() / total : 0;
			paint.setColor(slice.getColor());
			canvas.drawArc(bounds, start, sweep, true, paint);
			start += sweep;
		}
	}
}
