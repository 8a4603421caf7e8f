// Stand-in for HoloGraphLibrary's PieSlice (not served by any registry): a value and its colour.
package com.echo.holographlibrary;

public class PieSlice {
	private int color;
	private float value;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
