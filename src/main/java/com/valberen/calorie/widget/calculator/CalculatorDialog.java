/*
 * Asks for a sum in an AlertDialog. On OK, calculate turns the text into a total. Bad text shows a
 * toast, and a good total goes to the hosting activity through OnCalculateListener. calculate
 * first checks the whole text against SUM, then adds the signed terms that TERM finds.
 */
package com.valberen.calorie.widget.calculator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.valberen.calorie.R;
import com.valberen.calorie.util.CUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adds up calories, such as "120+80-30", and hands the sum to the hosting activity.
 */
public class CalculatorDialog extends DialogFragment {
	/**
	 * Only the first term may carry a leading sign. Each term has 1 to 9 digits, so it parses into
	 * a long without overflow. Text such as "12+" or "--5" does not match.
	 */
	private static final Pattern SUM = Pattern.compile("[+-]?\\d{1,9}([+-]\\d{1,9})*");
	/**
	 * Each match takes its sign with its digits: "100+250-50" gives 100, +250 and -50, which add
	 * up to 300.
	 */
	private static final Pattern TERM = Pattern.compile("[+-]?\\d+");

	public interface OnCalculateListener {
		void onCalculate(long rlt);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final EditText input = new EditText(getActivity());
		// The fixed id lets the field be found in the dialog, as EntryTest does.
		input.setId(android.R.id.edit);
		input.setHint("120+80-30");
		input.setInputType(InputType.TYPE_CLASS_PHONE);
		input.setTypeface(CUtil.newTypeFaceInstance(getActivity()));
		return new AlertDialog.Builder(getActivity())
				.setTitle("Add up calories")
				.setView(input)
				.setNegativeButton(getString(R.string.label_cancel), null)
				.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Read when OK is pressed, so the text is whatever was typed by then.
						Long sum = calculate(input.getText().toString());
						if (sum == null) {
							Toast.makeText(getActivity(), "Enter whole numbers joined by + or -",
									Toast.LENGTH_LONG).show();
						} else {
							((OnCalculateListener) getActivity()).onCalculate(sum);
						}
					}
				})
				.create();
	}

	/**
	 * The sum of whole numbers joined by + and -, blanks ignored; null when the text is empty or
	 * is not such a sum.
	 */
	public static Long calculate(String text) {
		// Whitespace is removed first, so "100 + 250 - 50" is checked as "100+250-50".
		String sum = text.replaceAll("\\s", "");
		// matches needs the whole text to fit. An empty string fails because at least one digit is
		// required.
		if (!SUM.matcher(sum).matches()) {
			return null;
		}
		long total = 0;
		Matcher term = TERM.matcher(sum);
		while (term.find()) {
			total += Long.parseLong(term.group());
		}
		return total;
	}
}
