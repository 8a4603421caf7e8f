/*
 * Shows a full-screen line chart for one time period and lets the user switch period through a
 * single-choice dialog. itemSelected is the index shared by the dialog and the chart: tapping a
 * choice only updates it, and OK rebuilds the chart from it through initChart, which replaces the
 * previous chart view.
 */
package com.valberen.calorie.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valberen.calorie.R;
import com.valberen.calorie.widget.chart.LineChart;

import org.achartengine.GraphicalView;

public class ChartActivity extends Activity {
	/**
	 * Index into R.array.chart_catalog, passed to LineChart as its catalog; it starts at 0.
	 */
	private int itemSelected = 0;
	private ImageButton btnSetting;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView on the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.chart);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		initView();
	}
	
	private void initView() {
		btnSetting = (ImageButton) findViewById(R.id.chart_setting);
		
		btnSetting.setVisibility(View.VISIBLE);
		btnSetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showPeriodDialog(itemSelected);
			}
		});
		
		initChart(itemSelected);
	}
	
	private void initChart(int catalog) {
		GraphicalView view = new LineChart(catalog, true).execute(this);
		
		LinearLayout chartLayout = (LinearLayout) findViewById(R.id.chart_layout);
		// Removing the old view means a period change leaves exactly one chart in the layout.
		chartLayout.removeAllViews();
		chartLayout.setBackgroundColor(Color.WHITE);
		view.setBackgroundColor(Color.WHITE);
		
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		chartLayout.addView(view);
		
		chartLayout.invalidate();
	}

	/**
	 * Show Period Dialog
	 * 
	 * @param item
	 *            default item checked
	 */
	private void showPeriodDialog(int item) {
		// A negative index is clamped to 0. Cancel does not restore the old value, so the next
		// dialog opens on the last choice tapped even if the chart was not redrawn.
		this.itemSelected = item < 0 ? 0 : item;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Time period")
				.setSingleChoiceItems(
						getResources().getStringArray(R.array.chart_catalog),
						itemSelected, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								itemSelected = which;
							}
						});
		
		builder.setNegativeButton(getString(R.string.label_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		
		builder.setPositiveButton(getString(R.string.label_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						initChart(itemSelected);
						dialog.dismiss();
					}
				});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
}
