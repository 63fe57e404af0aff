/*
 * Builds a dialog for one chart's settings: a line-or-column choice and, for some charts, an
 * ignore-first-sync checkbox. newInstance stores the chart number in the arguments. onCreateView
 * reads it back, colours the header and buttons, and pre-fills both controls from the current
 * user's flags for that chart. Save is handed to SettingCheckListener and Close to
 * DismissClickListener, each given this dialog.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AppState;

/**
 * Which stored user flags are shown depends on chartType, so the same layout serves several
 * charts.
 */
@SuppressLint("NewApi") public class ChartSettingsDialog extends BannerManagerDialog 
{		
	/**
	 * Key for the chart number in the fragment arguments.
	 */
	static String CHART_ARG =					"chart";

	RadioGroup chartTypeGroup;
	CheckBox noInitialSyncBox;
	/**
	 * Chart number read from the arguments; it stays 0 when there are none, and then no case in
	 * onCreateView matches.
	 */
	int chartType;
	private Button saveButton;
	private Button closeButton;
	
	/**
	 * Listener set by the opener through setCallback; ChartTypeDialogOpener passes a
	 * DialogResultHandler here.
	 */
	OnStateChangeListener callback2;

	public void setCallback (OnStateChangeListener callback) 
	{
		callback2 = callback;
	}

	/**
	 * The chart number goes into the arguments bundle rather than a field, because a fragment's
	 * arguments are kept when the system recreates it.
	 */
	public static ChartSettingsDialog newInstance(int chart) 
	{    
		ChartSettingsDialog dlg = new ChartSettingsDialog();
		// A translucent theme with no title bar, so only the inflated layout shows.
		dlg.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);

		Bundle args = new Bundle();
		args.putInt(CHART_ARG, chart);
		dlg.setArguments(args);

		return dlg;
	}
	
	@Override @SuppressLint("NewApi") public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_chart_settings, container, false);			

		// Removes the dialog's own title area, leaving txtHeader as the only header.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		if (getArguments() != null)
			chartType = getArguments().getInt(CHART_ARG);


		TextView txtHeader = (TextView)view.findViewById(R.id.txtHeader);
		
		chartTypeGroup = (RadioGroup)view.findViewById(R.id.radGroup);

		noInitialSyncBox = (CheckBox)view.findViewById(R.id.chkNoInitialSync);

		saveButton = (Button)view.findViewById(R.id.btnSave);
		closeButton = (Button)view.findViewById(R.id.btnClose);

		// Charts 2, 6, 7 and 8 use the basics colour and charts 3, 4 and 5 the involvement colour.
		// Only 2, 4 and 5 keep the checkbox. For example, chartType 3 gets the involvement colour,
		// hides the checkbox and checks radLine only if isChartInteractIsLine is true.
		switch (chartType)
		{		
			case 2:
				txtHeader.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.section_basics));
				closeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.section_basics));
				saveButton.setTextColor(ContextCompat.getColor(getContext(), R.color.section_basics));

				// The checkbox is set both ways, not only when true, so it always reflects the
				// stored flag.
				if (AppState.getCurrentUser().isChartStatsManageIgnoreFirstSync())
				    noInitialSyncBox.setChecked(true);

				else noInitialSyncBox.setChecked(false);

				if (AppState.getCurrentUser().isChartStatsManageIsLine())
					chartTypeGroup.check(R.id.radLine);
				else chartTypeGroup.check(R.id.radColumn);
				break;

			case 3:
				txtHeader.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.section_involvement));
				closeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.section_involvement));
				saveButton.setTextColor(ContextCompat.getColor(getContext(), R.color.section_involvement));

				// This chart has no ignore-first-sync flag, so the checkbox is removed from the
				// layout rather than left unchecked.
				noInitialSyncBox.setVisibility(View.GONE);

				if (AppState.getCurrentUser().isChartInteractIsLine())
					chartTypeGroup.check(R.id.radLine);
				else chartTypeGroup.check(R.id.radColumn);
				break;

			case 4:
				txtHeader.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.section_involvement));
				closeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.section_involvement));
				saveButton.setTextColor(ContextCompat.getColor(getContext(), R.color.section_involvement));

				if (AppState.getCurrentUser().isChartStatsInteractIgnoreFirstSync())
				    noInitialSyncBox.setChecked(true);

				else noInitialSyncBox.setChecked(false);
				
				if (AppState.getCurrentUser().isChartStatsInteractIsLine())
					chartTypeGroup.check(R.id.radLine);
				else chartTypeGroup.check(R.id.radColumn);
				break;

			case 5:
				txtHeader.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.section_involvement));
				closeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.section_involvement));
				saveButton.setTextColor(ContextCompat.getColor(getContext(), R.color.section_involvement));

				if (AppState.getCurrentUser().isChartUserStatsIgnoreFirstSync())
				    noInitialSyncBox.setChecked(true);

				else noInitialSyncBox.setChecked(false);

				if (AppState.getCurrentUser().isChartUserStatsIsLine())
					chartTypeGroup.check(R.id.radLine);
				else chartTypeGroup.check(R.id.radColumn);
				break;

			case 6:
				txtHeader.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.section_basics));
				closeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.section_basics));
				saveButton.setTextColor(ContextCompat.getColor(getContext(), R.color.section_basics));

				// Dashboard charts 6 to 8 have no ignore-first-sync flag either.
				noInitialSyncBox.setVisibility(View.GONE);

				if (AppState.getCurrentUser().isDashboardNewFollowersChartLine())
					chartTypeGroup.check(R.id.radLine);
				else chartTypeGroup.check(R.id.radColumn);
				break;

			case 7:
				txtHeader.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.section_basics));
				closeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.section_basics));
				saveButton.setTextColor(ContextCompat.getColor(getContext(), R.color.section_basics));

				noInitialSyncBox.setVisibility(View.GONE);

				if (AppState.getCurrentUser().isDashboardLikesCommentsChartLine())
					chartTypeGroup.check(R.id.radLine);
				else chartTypeGroup.check(R.id.radColumn);
				break;

			case 8:
				txtHeader.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.section_basics));
				closeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.section_basics));
				saveButton.setTextColor(ContextCompat.getColor(getContext(), R.color.section_basics));

				noInitialSyncBox.setVisibility(View.GONE);

				if (AppState.getCurrentUser().isDashboardNetFollowersChartLine())
					chartTypeGroup.check(R.id.radLine);
				else chartTypeGroup.check(R.id.radColumn);
				break;
		}

		// Click listeners are attached only after the controls are pre-filled.
		saveButton.setOnClickListener(new SettingCheckListener(this));
		closeButton.setOnClickListener(new DismissClickListener(this));

		return view;
	}
}
