package com.valberen.calorie.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.valberen.calorie.util.CUtil;

/**
 * Sets the app's typeface on the text it spans, such as the action bar titles.
 */
public class TypefaceSpan extends MetricAffectingSpan {
	private final Typeface typeface;

	public TypefaceSpan(Context context) {
		typeface = CUtil.newTypeFaceInstance(context);
	}

	/**
	 * Measuring and drawing both need the typeface. Otherwise text is measured in one font and
	 * drawn in another.
	 */
	@Override
	public void updateMeasureState(TextPaint paint) {
		paint.setTypeface(typeface);
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		paint.setTypeface(typeface);
	}
}
