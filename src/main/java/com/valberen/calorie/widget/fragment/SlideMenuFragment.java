/*
 * Builds the sliding side menu: onCreateView inflates the layout, sends clicks on its six entries
 * to onClick, applies the shared typeface, and hides the rate entry when CUtil reports no market
 * app. onClick starts the chosen screen unless the host already is that screen, then toggles the
 * menu. The host activity is stored in onCreateView, so onClick and initTypeFace depend on that
 * having run first, and the host must be a SlidingFragmentActivity or the cast fails.
 */
package com.valberen.calorie.widget.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberen.calorie.R;
import com.valberen.calorie.activity.CalendarActivity;
import com.valberen.calorie.activity.ChartActivity;
import com.valberen.calorie.activity.CountListActivity;
import com.valberen.calorie.activity.MainActivity;
import com.valberen.calorie.activity.SettingActivity;
import com.valberen.calorie.util.CUtil;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class SlideMenuFragment extends Fragment implements View.OnClickListener {
    /**
     * Set once in onCreateView; onClick starts activities and toggles the menu through it.
     */
    private SlidingFragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (SlidingFragmentActivity) getActivity();
        View view = inflater.inflate(R.layout.slide_menu, null);
        view.findViewById(R.id.sl_home).setOnClickListener(this);
        view.findViewById(R.id.sl_list).setOnClickListener(this);
        view.findViewById(R.id.sl_chart).setOnClickListener(this);
        view.findViewById(R.id.sl_setting).setOnClickListener(this);
        view.findViewById(R.id.sl_rate).setOnClickListener(this);
        view.findViewById(R.id.sl_calendar).setOnClickListener(this);
        // Runs after activity is assigned, because the typeface is built from it.
        initTypeFace(view);
        boolean marketAvailable = CUtil.isMarketInstalled(activity);
        if (!marketAvailable)
            view.findViewById(R.id.sl_rate).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onClick(View view) {
        // CLEAR_TOP returns to a MainActivity already in the task and closes the activities
        // stacked above it, instead of adding another home screen on top.
        if (view.getId() == R.id.sl_home && !(activity instanceof MainActivity)) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else if (view.getId() == R.id.sl_list && !(activity instanceof CountListActivity))
            activity.startActivity(new Intent(activity, CountListActivity.class));
        else if (view.getId() == R.id.sl_calendar && !(activity instanceof CalendarActivity))
            activity.startActivity(new Intent(activity, CalendarActivity.class));
        else if (view.getId() == R.id.sl_setting && !(activity instanceof SettingActivity))
            activity.startActivity(new Intent(activity, SettingActivity.class));
        // The chart screen hosts no menu, so Chart always opens it.
        else if (view.getId() == R.id.sl_chart)
            activity.startActivity(new Intent(activity, ChartActivity.class));
        else if (view.getId() == R.id.sl_rate) {
            // Opens the store page for this app's own package name; the entry is only shown when
            // the market check passed.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            startActivity(intent);
        }
        // Reached for every click, including one on the current screen's own entry, where no
        // activity starts and the menu only toggles.
        activity.toggle();
    }

    private void initTypeFace(View view) {
        Typeface tf = CUtil.newTypeFaceInstance(activity);
        ((TextView) view.findViewById(R.id.slt_home)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.slt_list)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.slt_chart)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.slt_setting)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.slt_calendar)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.slt_rate)).setTypeface(tf);
    }
}
