/*
 * Builds and edits one calorie entry held in countItem. The entry is loaded by the id in the
 * launching intent, or created fresh with the stored calorie target. Every picker, the calculator
 * callback and the history list then write into countItem and call initData to redraw the count,
 * title and date views. The title field offers names from CalorieDB as the user types, and a
 * slide-up panel lists earlier entries whose count and title can be copied in. Saving validates
 * the entry, stores it and returns to MainActivity; the delete action appears only when the entry
 * has an id.
 */
package com.valberen.calorie.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.calorie.R;
import com.valberen.calorie.data.CalorieDB;
import com.valberen.calorie.model.CountItem;
import com.valberen.calorie.util.CUtil;
import com.valberen.calorie.util.Constant;
import com.valberen.calorie.widget.TypefaceSpan;
import com.valberen.calorie.widget.adapter.DetailAdapter;
import com.valberen.calorie.widget.calculator.CalculatorDialog;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalorieInputActivity extends SlidingFragmentActivity implements
		CalculatorDialog.OnCalculateListener {
	/**
	 * Panel holding the history list. onCreate turns off dragging and sliding, so it opens and
	 * closes only through a tap on the panel title, a history pick or the back key.
	 */
	private SlidingUpPanelLayout mLayout;
	private TextView countView;
	private TextView dateView;
	private AutoCompleteTextView titleView;
	private Button saveBtn;
	private Typeface fontType;
	private SharedPreferences settingFile;
	private AutoAdapter autoAdapter;
	/**
	 * The single entry being edited. Every handler writes into it and initData reads from it, so
	 * it must be set before any listener can fire.
	 */
	private CountItem countItem;
	/**
	 * Id taken from the intent's "PARAM_ID" extra; it stays 0 when the intent has no extras and is
	 * then still passed to CountItem.load.
	 */
	private long cid = 0L;
	/**
	 * Null until onCreateOptionsMenu runs, which is why checkDeleteStatus checks it first.
	 */
	private MenuItem deleteAction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
		setContentView(R.layout.calorie_input);
		settingFile = getSharedPreferences("cta_setting", MODE_PRIVATE);

		// Must run before the listeners and initData below, which use countItem without null
		// checks; it also needs settingFile from the line above to read the default target.
		initReqData();
		mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		mLayout.setEnableDragViewTouchEvents(false);
		mLayout.setSlidingEnabled(false);

		fontType = CUtil.newTypeFaceInstance(this);

		countView = (TextView) findViewById(R.id.count);
		dateView = (TextView) findViewById(R.id.date);
		titleView = (AutoCompleteTextView) findViewById(R.id.title);
		saveBtn = (Button) findViewById(R.id.save);

		autoAdapter = new AutoAdapter(this);

		titleView.setAdapter(autoAdapter);
		titleView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// A picked suggestion goes straight into countItem, though the save handler later
				// copies the field text over it anyway.
				countItem.setTitle(autoAdapter.getItem(position));
			}
		});
		titleView.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable theEdit) {
				// Each edit clears the suggestion list and queries it again for the whole current
				// text.
				autoAdapter.refreshData(theEdit.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {}
		});

		dateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long date = countItem.getDateAdded();
				Calendar c = Calendar.getInstance();
				// A dateAdded of 0 or less means no date yet, so the picker opens on today;
				// otherwise the long's decimal digits are parsed as yyyyMMdd.
				if (date > 0) {
					c.setTime(CUtil.getDate(String.valueOf(date), "yyyyMMdd"));
				}
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);

				new DatePickerDialog(CalorieInputActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// The Calendar starts from now, and only year, month and day are
								// replaced before CUtil.getDateFormat turns it into the stored
								// value.
								Calendar c = Calendar.getInstance();
								c.set(Calendar.YEAR, year);
								c.set(Calendar.MONTH, monthOfYear);
								c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
								
								countItem.setDateAdded(CUtil.getDateFormat(c.getTime()));
								initData();
							}
						}, year, month, day).show();

			}
		});

		countView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NumberPickerBuilder npb = new NumberPickerBuilder()
						.setFragmentManager(getSupportFragmentManager())
						.setStyleResId(R.style.BetterPickersDialogFragment_Light);
				npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
					@Override
					public void onDialogNumberSet(int reference, int number,
							double decimal, boolean isNegative,
							double fullNumber) {
						// Only the integer part reaches countItem; the picker's decimal, sign and
						// full number are not used.
						countItem.setCount(number);
						initData();
					}
				});
				npb.show();
			}
		});

		findViewById(R.id.cal_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This activity implements CalculatorDialog.OnCalculateListener, and onCalculate
				// below writes the result into countItem.
				FragmentManager fm = getSupportFragmentManager();
				CalculatorDialog calculatorDialog = new CalculatorDialog();
				calculatorDialog.show(fm, "calculator");
			}
		});

		ListView historyListView = (ListView) findViewById(R.id.listView);
		final DetailAdapter historyAdapter = new DetailAdapter(this);

		// The history list is filled once here and is not reloaded while the screen stays open.
		historyAdapter.initData();
		historyListView.setAdapter(historyAdapter);
		historyAdapter.notifyDataSetChanged();

		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				CountItem temp = historyAdapter.getItem(position);

				// Only count and title are copied from the history row, so the current entry keeps
				// its own date and target; the pane collapses either way.
				if(countItem != null) {
					countItem.setCount(temp.getCount());
					countItem.setTitle(temp.getTitle());
					initData();
				}
				
				mLayout.collapsePane();
			}
		});

		findViewById(R.id.panel_title).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mLayout.isExpanded()) {
							mLayout.collapsePane();
						} else {
							mLayout.expandPane();
						}
					}
				});

		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The field text is copied at save time so that a title typed by hand, not picked
				// from the suggestions, is kept.
				countItem.setTitle(titleView.getText().toString());
				
				// Validate input data
				String msg = countItem.isValid();
				if (msg != null) {
					Toast.makeText(CalorieInputActivity.this, msg,
							Toast.LENGTH_LONG).show();
				}else{
					countItem.save();
					
					Intent intent = new Intent(CalorieInputActivity.this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});

		initActionBar();
		initFontType();
		initData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The action is created hidden, and checkDeleteStatus at the end of this method reveals it
		// for an entry that has an id.
		deleteAction = menu.add("DELETE");
		deleteAction.setIcon(R.drawable.ic_ab_delete);
		deleteAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		deleteAction.setVisible(false);
		deleteAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CalorieInputActivity.this);
				builder.setTitle(getString(R.string.title_delete));
				builder.setMessage(getString(R.string.msg_confirm));
				builder.setPositiveButton(getString(R.string.label_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Deletes by the entry's id, then returns to MainActivity with
								// CLEAR_TOP, in the same way as a save.
								CountItem.delete(countItem.getId());

								Intent intent = new Intent(CalorieInputActivity.this, MainActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
						});
				builder.setNegativeButton(getString(R.string.label_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
				// Returns false, so the click is not reported as handled here;
				// onOptionsItemSelected returns false for any item but home.
				return false;
			}
		});
		
		checkDeleteStatus();
		return true;
	}
	
	/**
	 * Any exception while reading the extras or loading the entry falls back to a new entry with
	 * the stored target, as when load returns null.
	 */
	private void initReqData() {
		try {
			Bundle data = getIntent().getExtras();
			if (data != null) {
				cid = getIntent().getExtras().getLong("PARAM_ID");
			}

			countItem = CountItem.load(cid);
			if (countItem == null) {
				countItem = new CountItem();
				long target = settingFile.getLong("CAL_TARGET", Constant.CAL_DEFAULT_TARGET);
				countItem.setTarget(target);
			}
		} catch (Exception ex) {
			countItem = new CountItem();
			long target = settingFile.getLong("CAL_TARGET", Constant.CAL_DEFAULT_TARGET);
			countItem.setTarget(target);
			
			ex.printStackTrace();
		}
	}

	private void initData() {
		// A count of 0 or less leaves the field blank, while 350 shows "350".
		countView.setText(countItem.getCount() > 0 ? String.valueOf(countItem
				.getCount()) : "");
		// The title is rewritten only when it differs from the field, because setText would fire
		// the TextWatcher again and rerun the suggestion query.
		if (countItem.getTitle() != null
				&& !countItem.getTitle().equals(titleView.getText().toString())) {
			titleView.setText(countItem.getTitle());
		}
		dateView.setText(CUtil.getDateFormatFull(countItem.getDateAdded()));
	}

	private void initFontType() {
		titleView.setTypeface(fontType);
		countView.setTypeface(fontType);
		((TextView) findViewById(R.id.panel_title)).setTypeface(fontType);
		((TextView) findViewById(R.id.date)).setTypeface(fontType);
	}

	@SuppressLint("DefaultLocale")
	private void initActionBar() {
		SpannableString titleSpan = new SpannableString(getString(
				R.string.title_input).toUpperCase());
		titleSpan.setSpan(new TypefaceSpan(this), 0, titleSpan.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		getSupportActionBar().setTitle(titleSpan);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bk_subtlenet_repeat));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the pane is open, the first back press only collapses it and consumes the event;
		// held-key repeats and every other key go to the default handling.
		boolean rlt = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0 && mLayout.isExpanded()) {
			mLayout.collapsePane();
		} else {
			rlt = super.onKeyDown(keyCode, event);
		}
		return rlt;
	}

	@Override
	public void onCalculate(long rlt) {
		// The calculator's result replaces the count as a whole.
		countItem.setCount(rlt);
		initData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rlt = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow finishes this screen without saving.
			finish();
			break;
		default:
			rlt = false;
		}
		return rlt;
	}
	
	private void checkDeleteStatus() {
		// The delete action is shown only when countItem exists and has a non-null id.
		boolean show = (countItem != null && countItem.getId() != null);
		if(deleteAction != null) deleteAction.setVisible(show);
	}

	/**
	 * Keeps its own items list instead of ArrayAdapter's storage, so getCount and getItem are
	 * overridden to read from it; refreshData passes 15L as the second argument to getItemNames.
	 */
	class AutoAdapter extends ArrayAdapter<String> {
		public View view;
		private List<String> items = new ArrayList<String>();
		/**
		 * Uses the enclosing activity's getSystemService to get the inflater for rows.
		 */
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		public AutoAdapter(Context context) {
			super(context, R.layout.list_item_auto);
		}
		
		public void refreshData(String title) {
			items.clear();
			items.addAll(CalorieDB.getItemNames(title, 15L));
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		@Override
		public String getItem(int position) {
			return items.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when one is given; the public field view is overwritten on every
			// call.
			view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.simple_spinner_item, null);
			}

			TextView title = (TextView) view.findViewById(android.R.id.text1);
			title.setText(getItem(position));
			title.setTypeface(fontType);
			return view;
		}
	}
}
