/*
 * Shows a user's stored sync history as a line or column chart with a scrollable preview strip,
 * and keeps the chosen series and range in shared preferences. newInstance packs the arguments.
 * onCreateView binds the views and restores the saved check states before attaching listeners. It
 * then either reuses a cached list adapter or starts a background TrackLoadTask for the user's id.
 * showStats puts a list of SyncRecord values into the stats field and calls drawCharts, which
 * rebuilds both chart views from stats and the current checkbox states. saveChartSettings writes
 * the string that restoreChartSettings parses, so the two share one comma-separated format of view
 * ids.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calsalin.trackgram.HomeActivity;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AnalyticsHelper;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.LoadMoreListView;
import com.calsalin.trackgram.helpers.Prefs;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.SyncRecord;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PreviewColumnChartView;
import lecho.lib.hellocharts.view.PreviewLineChartView;

/**
 * Each chart series is tied to one checkbox, and that checkbox decides whether the series appears
 * in the line chart, the column chart and the saved settings string.
 */
@SuppressLint("NewApi")
public class ManageStatsFragment extends BaseActionFragment {

	/**
	 * Read from the arguments in onCreateView; stays zero when no arguments are set, since
	 * Bundle.getInt returns 0 for a missing key.
	 */
	private int operation;
	/**
	 * Last settings string read or written: the id of each checked box followed by a comma, then
	 * the checked range radio id, e.g. "A,B,R" for two boxes and range R, where each letter is a
	 * decimal view id.
	 */
	private String chartSettings;

	/**
	 * These keys must match between newInstance and the argument reads in onCreateView(...); renaming one
	 * side leaves that value unset on read.
	 */
	private static String KEY_OPERATION = "currentOperation";
	private static String KEY_ACCESS_TOKEN = "accessToken";
	private static String KEY_USER = "user";
	private static String KEY_IS_LOGGED_USER = "isLoggedUser";
	private static String KEY_LOGGED_USER_ID = "loggedUserId";
	private TextView subHeader;
	private TextView dateText;
	TextView followers;
	TextView followersVsWeek;
	TextView followersVsMonth;
	TextView followersVsWeekPercentage;
	TextView followersVsMonthPercentage;
	TextView following;
	TextView followingVsWeek;
	TextView followingVsMonth;
	TextView followingVsWeekPercentage;
	TextView followingVsMonthPercentage;
	ProgressBar progressBar;
	LinearLayout chartLayout;
	RadioGroup chartTypeGroup;
	RadioGroup rangeGroup;
	private ImageButton backButton;
	private ImageButton chartSettingsButton;
	private LinearLayout chartHolder;
	private LinearLayout chartPreviewHolder;
	int defaultRange = 7;
	int defaultChartType = R.id.radChart;

	/**
	 * Created fresh on each onCreateView from the host activity.
	 */
	DatabaseHelper statsHelper;
	/**
	 * Records plotted by drawCharts: index i in this list is x position i on both charts, and its
	 * first and last entries give the date range text.
	 */
	ArrayList<SyncRecord> stats;
	ArrayList<SyncRecord> allStats;
	/**
	 * Kept so onDestroy can cancel it; created only when no cached adapter exists at onCreateView.
	 */
	TrackLoadTask loadTask;
	InstaUser user;

	// Checkboxes
	private CheckBox newFollowersCheck;
	private CheckBox newUnfollowersCheck;
	private CheckBox notFollowingBackCheck;
	private CheckBox youNotFollowingBackCheck;
	private CheckBox followersCheck;
	private CheckBox netFollowersCheck;
	private CheckBox followingCheck;

	// Pagination
	LoadMoreListView listView;
	/**
	 * When non-null at onCreateView, it is attached to the list directly and no load task is
	 * started.
	 */
	SyncHistoryAdapter adapter;
	int page = 1;
	final String nextPageToken = null;
	/**
	 * Holds the inflater passed to the most recent onCreateView.
	 */
	LayoutInflater inflater;

	/**
	 * Creates the fragment with its arguments bundled; onCreateView(...) reads the operation and the user
	 * back from them.
	 */
	public static ManageStatsFragment newInstance(int operation, InstaUser user, String accessToken,
                                                  boolean isLoggedUser, String loggedUserId) {
		// Every value goes into the arguments Bundle so it survives the framework recreating the
		// fragment; a fragment built with the plain constructor has no arguments, and onCreateView
		// then leaves operation and user unset.
		ManageStatsFragment f = new ManageStatsFragment();
		Bundle b = new Bundle();
		b.putInt(KEY_OPERATION, operation);
		b.putString(KEY_LOGGED_USER_ID, loggedUserId);
		b.putString(KEY_ACCESS_TOKEN, accessToken);
		b.putParcelable(KEY_USER, user);
		b.putBoolean(KEY_IS_LOGGED_USER, isLoggedUser);
		f.setArguments(b);
		return f;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_manage_stats, container, false);
		// Passes the activity's analytics flag along with the screen name; the helper receives
		// both on every view creation.
		AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "manage_stats");
		statsHelper = new DatabaseHelper(getActivity());
		subHeader = (TextView) view.findViewById(R.id.txtSubHeader);
		followers = (TextView) view.findViewById(R.id.txtFollowers);
		followersVsWeek = (TextView) view.findViewById(R.id.txtFollowersVsWeek);
		followersVsMonth = (TextView) view.findViewById(R.id.txtFollowersVsMonth);
		followersVsWeekPercentage = (TextView) view.findViewById(R.id.txtFollowersVsWeekPercentage);
		followersVsMonthPercentage = (TextView) view.findViewById(R.id.txtFollowersVsMonthPercentage);
		following = (TextView) view.findViewById(R.id.txtFollowing);
		followingVsWeek = (TextView) view.findViewById(R.id.txtFollowingVsWeek);
		followingVsMonth = (TextView) view.findViewById(R.id.txtFollowingVsMonth);
		followingVsWeekPercentage = (TextView) view.findViewById(R.id.txtFollowingVsWeekPercentage);
		followingVsMonthPercentage = (TextView) view.findViewById(R.id.txtFollowingVsMonthPercentage);
		progressBar = (ProgressBar) view.findViewById(R.id.spinner);

		chartLayout = (LinearLayout) view.findViewById(R.id.layChart);
		chartTypeGroup = (RadioGroup) view.findViewById(R.id.radGroup);
		rangeGroup = (RadioGroup) view.findViewById(R.id.radRange);

		// Check boxes
		newFollowersCheck = (CheckBox) view.findViewById(R.id.chkNewFollowers);
		newUnfollowersCheck = (CheckBox) view.findViewById(R.id.chkNewUnfollowers);
		notFollowingBackCheck = (CheckBox) view.findViewById(R.id.chkAreNotFollowingBack);
		youNotFollowingBackCheck = (CheckBox) view.findViewById(R.id.chkYouAreNotFollowingBack);
		followersCheck = (CheckBox) view.findViewById(R.id.chkFollowers);
		netFollowersCheck = (CheckBox) view.findViewById(R.id.chkNetFollowers);
		followingCheck = (CheckBox) view.findViewById(R.id.chkFollowing);
		chartSettingsButton = (ImageButton) view.findViewById(R.id.btnChartSettings);
		chartHolder = (LinearLayout) view.findViewById(R.id.layChartHolder);
		chartPreviewHolder = (LinearLayout) view.findViewById(R.id.layChartPreviewHolder);
		// The settings button listener gets the fragment itself, not the button or the view.
		chartSettingsButton.setOnClickListener(new ChartTypeDialogOpener(this));

		// Restore the stored chart settings
		restoreChartSettings();

		// Listen for check changes
		newFollowersCheck.setOnCheckedChangeListener(new FirstToggleListener(this));
		// The checkbox listeners are attached only after restoreChartSettings, so restoring the
		// saved checks fires none of them; each listener receives this fragment.
		newUnfollowersCheck.setOnCheckedChangeListener(new SecondToggleListener(this));
		notFollowingBackCheck.setOnCheckedChangeListener(new ThirdToggleListener(this));
		youNotFollowingBackCheck.setOnCheckedChangeListener(new FourthToggleListener(this));
		followersCheck.setOnCheckedChangeListener(new FifthToggleListener(this));
		netFollowersCheck.setOnCheckedChangeListener(new SixthToggleListener(this));
		followingCheck.setOnCheckedChangeListener(new SeventhToggleListener(this));

		backButton = (ImageButton) view.findViewById(R.id.btnBack);
		// Back button clicks go to a listener that holds this fragment.
		backButton.setOnClickListener(new HistoryClickListener(this));
		// === Pagination
		listView = (LoadMoreListView) view.findViewById(R.id.list);
		// Load-more requests from the list go to a SyncCallback that holds this fragment.
		listView.setOnLoadMoreListener(new SyncCallback(this));
		// === Pagination end

		// Read arguments
		if (getArguments() != null) {
			// Only the operation and the user are read here; the token, login flag and logged-in
			// id stay in the arguments.
			operation = getArguments().getInt(KEY_OPERATION);
			user = getArguments().getParcelable(KEY_USER);
		}

		// Present cached stats, if exists, otherwise load them
		if (adapter != null) {
			// Reuses the cached adapter so an existing history list is shown again without
			// reloading.
			listView.setAdapter(adapter);
		} else {
			// user must be non-null here because getUserId is called on it, so the fragment needs
			// the arguments set by newInstance.
			loadTask = new TrackLoadTask(this);
			// From Honeycomb on, AsyncTask.execute runs tasks one at a time on a shared serial
			// executor; the thread pool lets this load run alongside other tasks. Older releases
			// run execute in parallel already.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				loadTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, user.getUserId());
			} else {
				loadTask.execute(user.getUserId());
			}
		}
		// Listen to chart type and range changes
		chartTypeGroup.setOnCheckedChangeListener(new ChartTypeChangeListener(this));
		// Both group listeners are attached after restoreChartSettings, so the range restored
		// through check(...) does not trigger ChartRangeChangeListener.
		rangeGroup.setOnCheckedChangeListener(new ChartRangeChangeListener(this));

		// Bound after the load task starts; any result the AsyncTask delivers on the main thread
		// can only run once this method has returned.
		dateText = (TextView) view.findViewById(R.id.txtDate);

		return view;
	}

	/**
	 * Updates chart settings from the stored shared preferences
	 */
	private void restoreChartSettings() {
		// Null means nothing is stored, and then every checkbox and the range group keep the
		// states from the layout.
		chartSettings = Prefs.getCheckboxesManage(getActivity());

		if (chartSettings != null) {
			// Each id is looked for as a substring of the saved string. A box whose id is absent
			// is explicitly unchecked, so a saved string holding no box ids clears all seven.
			if (chartSettings.contains(String.valueOf(R.id.chkNewFollowers))) {
				newFollowersCheck.setChecked(true);
			} else {
				newFollowersCheck.setChecked(false);
			}

			if (chartSettings.contains(String.valueOf(R.id.chkNewUnfollowers))) {
				newUnfollowersCheck.setChecked(true);
			} else {
				newUnfollowersCheck.setChecked(false);
			}

			if (chartSettings.contains(String.valueOf(R.id.chkAreNotFollowingBack))) {
				notFollowingBackCheck.setChecked(true);
			} else {
				notFollowingBackCheck.setChecked(false);
			}

			if (chartSettings.contains(String.valueOf(R.id.chkYouAreNotFollowingBack))) {
				youNotFollowingBackCheck.setChecked(true);
			} else {
				youNotFollowingBackCheck.setChecked(false);
			}

			if (chartSettings.contains(String.valueOf(R.id.chkFollowers))) {
				followersCheck.setChecked(true);
			} else {
				followersCheck.setChecked(false);
			}

			if (chartSettings.contains(String.valueOf(R.id.chkNetFollowers))) {
				netFollowersCheck.setChecked(true);
			} else {
				netFollowersCheck.setChecked(false);
			}

			if (chartSettings.contains(String.valueOf(R.id.chkFollowing))) {
				followingCheck.setChecked(true);
			} else {
				followingCheck.setChecked(false);
			}

			// Range ids are tested in this order and each match calls check, so if several were
			// present the last match would win; saveChartSettings writes only one range id.
			if (chartSettings.contains(String.valueOf(R.id.rad1Week))) {
				rangeGroup.check(R.id.rad1Week);
			}

			if (chartSettings.contains(String.valueOf(R.id.rad1Month))) {
				rangeGroup.check(R.id.rad1Month);
			}

			if (chartSettings.contains(String.valueOf(R.id.rad2Months))) {
				rangeGroup.check(R.id.rad2Months);
			}

			if (chartSettings.contains(String.valueOf(R.id.rad3Months))) {
				rangeGroup.check(R.id.rad3Months);
			}

			if (chartSettings.contains(String.valueOf(R.id.rad1Year))) {
				rangeGroup.check(R.id.rad1Year);
			}
		}
	}

	/**
	 * Stores chart settings into shared preferences
	 */
	final void saveChartSettings() {
		// Rebuilt from scratch each time so unchecked boxes drop out.
		chartSettings = "";
		// Store checkbox options
		if (newFollowersCheck.isChecked()) {
			chartSettings += String.valueOf(R.id.chkNewFollowers) + ",";
		}
		if (newUnfollowersCheck.isChecked()) {
			chartSettings += String.valueOf(R.id.chkNewUnfollowers) + ",";
		}
		if (notFollowingBackCheck.isChecked()) {
			chartSettings += String.valueOf(R.id.chkAreNotFollowingBack) + ",";
		}
		if (youNotFollowingBackCheck.isChecked()) {
			chartSettings += String.valueOf(R.id.chkYouAreNotFollowingBack) + ",";
		}
		if (followersCheck.isChecked()) {
			chartSettings += String.valueOf(R.id.chkFollowers) + ",";
		}
		if (netFollowersCheck.isChecked()) {
			chartSettings += String.valueOf(R.id.chkNetFollowers) + ",";
		}
		if (followingCheck.isChecked()) {
			chartSettings += String.valueOf(R.id.chkFollowing) + ",";
		}
		// Store radio range
		chartSettings += rangeGroup.getCheckedRadioButtonId();
        // The range id is appended last with no trailing comma. getCheckedRadioButtonId returns -1
        // when no range is checked, and that -1 is stored as well. Example: followers and
        // following checked with one week selected gives "F,G,W", each letter a decimal view id.
        Prefs.setCheckboxesManage(getActivity(), chartSettings);
    }

	/**
	 * Draws the charts
	 */
	private void drawCharts() {
		// Any exception while building either chart is logged and swallowed, leaving whatever
		// views were already added to the holders.
		try {
			// Both holders are emptied first so each call replaces the previous charts instead of
			// stacking new ones below them.
			chartPreviewHolder.removeAllViews();
			chartHolder.removeAllViews();
			// Draw a line or a column chart depending on the current chart mode
			if (AppState.getCurrentUser().isChartStatsManageIsLine()) {
				// Line chart
				if (stats != null && stats.size() > 0) {
					// Shows the span from the first to the last record; with no records the
					// previous text is left as it was.
					dateText.setText(stats.get(0).formatDateLong() + " - " + stats.get(stats.size() - 1).formatDateLong());
				}
				// Create actual chart
				LineChartView chart = new LineChartView(getContext());
				chartHolder.addView(chart);
				// One Line per checked series, in checkbox order; x is the record index and y the
				// value, so all series line up on the same date axis.
				List<Line> linesList = new ArrayList<>();
				List<Line> lines = new ArrayList<>();
				List<PointValue> values1 = new ArrayList<>();
				// Create entries and labels

				if (newFollowersCheck.isChecked()) {
					for (int i = 0; i < stats.size(); i++) {
						// Labels appear only for a selected point, because setHasLabels is false
						// and setHasLabelsOnlyForSelected is true.
						values1.add(new PointValue(i, stats.get(i).getNewFollowers()).setLabel(
								stats.get(i).getNewFollowers() + " " + getString(R.string.new_followers_chart_label)));
					}
					Line line = new Line(values1);
					line.setColor(
							getResources().getColor(R.color.manage_stats_chart_new_followers));
					line.setHasPoints(true);
					line.setHasLabels(false);
					// The four change series are drawn as smooth curves; followers, following and
					// net followers below use straight segments.
					line.setCubic(true);
					line.setHasLabelsOnlyForSelected(true);
					linesList.add(line);
				}
				List<PointValue> values2 = new ArrayList<>();
				if (newUnfollowersCheck.isChecked()) {
					for (int i = 0; i < stats.size(); i++) {
						values2.add(new PointValue(i, stats.get(i).getNewUnFollowers()).setLabel(
								stats.get(i).getNewUnFollowers() + " " + getString(R.string.new_unfollowers)));
					}
					Line line = new Line(values2);
					line.setColor(
							getResources().getColor(R.color.manage_stats_chart_new_unfollowers));
					line.setHasPoints(true);
					line.setHasLabels(false);
					line.setCubic(true);
					line.setHasLabelsOnlyForSelected(true);
					linesList.add(line);
				}

				List<PointValue> values3 = new ArrayList<>();
				if (notFollowingBackCheck.isChecked()) {
					for (int i = 0; i < stats.size(); i++) {
						values3
								.add(new PointValue(i, stats.get(i).getAreNotFollowingYouBack()).setLabel(
										stats.get(i).getAreNotFollowingYouBack() + " " +
												getString(R.string.are_not_following_back)));
					}
					Line line = new Line(values3);
					line.setColor(
							getResources().getColor(R.color.manage_stats_chart_are_not_following_back));
					line.setHasPoints(true);
					line.setHasLabels(false);
					line.setCubic(true);
					line.setHasLabelsOnlyForSelected(true);
					linesList.add(line);
				}

				List<PointValue> values4 = new ArrayList<>();
				if (youNotFollowingBackCheck.isChecked()) {
					for (int i = 0; i < stats.size(); i++) {
						values4
								.add(new PointValue(i, stats.get(i).getYouAreNotFollowingBack()).setLabel(
										stats.get(i).getYouAreNotFollowingBack() + " " +
												getString(R.string.you_not_following_back)));
					}
					Line line = new Line(values4);
					line.setColor(
							getResources().getColor(R.color.manage_stats_chart_you_are_not_following_back));
					line.setHasPoints(true);
					line.setHasLabels(false);
					line.setCubic(true);
					line.setHasLabelsOnlyForSelected(true);
					linesList.add(line);
				}

				List<PointValue> values5 = new ArrayList<>();
				if (followersCheck.isChecked()) {
					for (int i = 0; i < stats.size(); i++) {
						values5
								.add(new PointValue(i, stats.get(i).getFollowedByCount())
										.setLabel(stats.get(i).getFollowedByCount() + " " +
												getString(R.string.followers)));
					}
					Line line = new Line(values5);
					line.setColor(
							getResources().getColor(R.color.manage_stats_chart_followers));
					line.setHasPoints(true);
					line.setHasLabels(false);
					line.setCubic(false);
					line.setHasLabelsOnlyForSelected(true);
					linesList.add(line);
				}

				List<PointValue> values6 = new ArrayList<>();
				if (followingCheck.isChecked()) {
					for (int i = 0; i < stats.size(); i++) {
						values6
								.add(new PointValue(i, stats.get(i).getFollowsCount())
										.setLabel(stats.get(i).getFollowsCount() + " " +
												getString(R.string.following2)));
					}
					Line line = new Line(values6);
					line.setColor(
							getResources().getColor(R.color.manage_stats_chart_following));
					line.setHasPoints(true);
					line.setHasLabels(false);
					line.setCubic(false);
					line.setHasLabelsOnlyForSelected(true);
					linesList.add(line);
				}

				List<PointValue> values7 = new ArrayList<>();
				if (netFollowersCheck.isChecked()) {
					for (int i = 0; i < stats.size(); i++) {
						// Net followers per record is new followers minus new unfollowers, e.g. 5
						// new and 2 lost gives y = 3; the value goes negative when more were lost.
						values7.add(new PointValue(i, (stats.get(i).getNewFollowers() -
								stats.get(i).getNewUnFollowers())).setLabel((stats.get(i).getNewFollowers() -
								stats.get(i).getNewUnFollowers()) + " " +
								getString(R.string.net_followers)));
					}
					Line line = new Line(values7);
					line.setColor(
							getResources().getColor(R.color.manage_stats_chart_net_followers));
					line.setHasPoints(true);
					line.setHasLabels(false);
					line.setCubic(false);
					line.setHasLabelsOnlyForSelected(true);
					linesList.add(line);
				}

				// Set up the values of x axis and draw the chart
				if (linesList != null && linesList.size() > 0) {
					// The chart is drawn only when at least one series is checked; otherwise it
					// gets null data and no preview is added.
					LineChartData lineData = new LineChartData(linesList);
					chart.setLineChartData(lineData);
					// The main chart ignores touch zoom and scroll; the preview strip's viewport
					// listener is handed this chart instead.
					chart.setZoomEnabled(false);
					chart.setScrollEnabled(false);

					// X axis
					Axis dateAxis = new Axis();
					List<AxisValue> axisDateValues = new ArrayList<>();
					for (int i = 0; i < stats.size(); i++) {
						// formatDateShort labels each index i, and setMaxLabelChars(6) sizes the
						// axis for labels up to six characters.
						axisDateValues.add(new AxisValue(i).setLabel(stats.get(i).formatDateShort()));
					}
					dateAxis.setValues(axisDateValues);
					dateAxis.setMaxLabelChars(6);
					lineData.setAxisXBottom(dateAxis);
					Axis peopleAxis =
							new Axis().setHasLines(true).setMaxLabelChars(6);
					lineData.setAxisYLeft(peopleAxis);
					// With automatic viewport calculation off, the chart keeps the viewport it is
					// given rather than recomputing it from its data.
					chart.setViewportCalculationEnabled(false);

					// Preview chart
					PreviewLineChartView previewChart = new PreviewLineChartView(getContext());
					chartPreviewHolder.addView(previewChart);

					// Set up the preview chart
					LineChartData previewData = new LineChartData(lineData);
					previewData.setAxisXBottom(null);
					previewData.setAxisYLeft(null);

					// Lines in preview
					for (Line line : previewData.getLines()) {
						line.setStrokeWidth(1);
						line.setHasPoints(false);
					}

					previewChart.setLineChartData(previewData);
					// Viewport changes in the preview go to a listener that holds this fragment
					// and the main chart.
					previewChart.setViewportChangeListener(new LineViewportListener2(this, chart));

					// Set scroll view range.
					Viewport v = new Viewport(chart.getMaximumViewport());
					// Selects the last 14 x units of the full range: if the maximum viewport's
					// right edge is 29, left becomes 15. With fewer records the left edge falls
					// before the first point.
					v.left = v.right - 14.0F;
					previewChart.setCurrentViewportWithAnimation(v);
					// Horizontal zoom lets the user stretch or shrink that window only along the
					// date axis.
					previewChart.setZoomType(ZoomType.HORIZONTAL);
				} else {
					chart.setLineChartData(null);
				}
			} else {
				// Column mode sets the same first-to-last date text as the line branch.
				if (stats != null && stats.size() > 0) {
					dateText.setText(stats.get(0).formatDateLong() + " - " + stats.get(stats.size() - 1).formatDateLong());
				}
				// Column chart
				ColumnChartView chart = new ColumnChartView(getContext());
				chartHolder.addView(chart);

				// One column per record at x = i. Each column holds one subcolumn per checked
				// series, in the same order as the line chart; with no box checked, the columns
				// are added empty.
				List<Column> columnList = new ArrayList<>();
				for (int i = 0; i < stats.size(); i++) {
					List<SubcolumnValue> b = new ArrayList<>();
					if (newFollowersCheck.isChecked()) {
						b.add(new SubcolumnValue(stats.get(i).getNewFollowers()
								, getResources().getColor(R.color.manage_stats_chart_new_followers)
						).setLabel(stats.get(i).getNewFollowers() + " " + getString(R.string.new_followers)));
					}
					if (newUnfollowersCheck.isChecked()) {
						b.add(new SubcolumnValue(stats.get(i).getNewUnFollowers()
								, getResources().getColor(R.color.manage_stats_chart_new_unfollowers)
						).setLabel(stats.get(i).getNewUnFollowers() + " " + getString(R.string.new_unfollowers)));
					}
					if (notFollowingBackCheck.isChecked()) {
						b.add(new SubcolumnValue(stats.get(i).getAreNotFollowingYouBack()
								, getResources().getColor(R.color.manage_stats_chart_are_not_following_back)
						).setLabel(stats.get(i).getAreNotFollowingYouBack() + " " + getString(R.string.are_not_following_back)));
					}
					if (youNotFollowingBackCheck.isChecked()) {
						b.add(new SubcolumnValue(stats.get(i).getYouAreNotFollowingBack()
								, getResources().getColor(R.color.manage_stats_chart_you_are_not_following_back)
						).setLabel(stats.get(i).getYouAreNotFollowingBack() + " " + getString(R.string.you_not_following_back)));
					}
					if (followersCheck.isChecked()) {
						b.add(new SubcolumnValue(stats.get(i).getFollowedByCount()
								, getResources().getColor(R.color.manage_stats_chart_followers)
						).setLabel(stats.get(i).getFollowedByCount() + " " + getString(R.string.followers)));
					}
					if (followingCheck.isChecked()) {
						b.add(new SubcolumnValue(stats.get(i).getFollowsCount()
								, getResources().getColor(R.color.manage_stats_chart_following)
						).setLabel(stats.get(i).getFollowsCount() + " " + getString(R.string.following2)));
					}
					if (netFollowersCheck.isChecked()) {
						// Same net formula as the line chart: new followers minus new unfollowers
						// for the record.
						b.add(new SubcolumnValue((stats.get(i).getNewFollowers() - stats.get(i).getNewUnFollowers())
								, getResources().getColor(R.color.manage_stats_chart_net_followers)
						).setLabel((stats.get(i).getNewFollowers() -
								stats.get(i).getNewUnFollowers()) + " " + getString(R.string.net_followers)));
					}
					Column column = new Column(b);
					column.setHasLabels(false);
					// As with the lines, a subcolumn's label shows only while its column is
					// selected.
					column.setHasLabelsOnlyForSelected(true);
					columnList.add(column);
				}

				ColumnChartData columnData = new ColumnChartData(columnList);
				Axis dateAxis = new Axis(); // X axis
				List<AxisValue> axisDateAxisValues = new ArrayList<>();
				for (int i = 0; i < stats.size(); i++) {
					axisDateAxisValues.add(new AxisValue(i).setLabel(stats.get(i).formatDateShort()));
				}
				dateAxis.setValues(axisDateAxisValues);
				dateAxis.setMaxLabelChars(6);
				columnData.setAxisXBottom(dateAxis);
				Axis peopleAxis =
						new Axis().setHasLines(true).setMaxLabelChars(6); // Y axis
				columnData.setAxisYLeft(peopleAxis);
				chart.setColumnChartData(columnData);
				// Only zoom is turned off on the column chart; scrolling is left as the library
				// sets it.
				chart.setZoomEnabled(false);


				// Preview chart
				PreviewColumnChartView previewChart = new PreviewColumnChartView(getContext());
				chartPreviewHolder.addView(previewChart);

				// Set up the preview chart
				ColumnChartData previewData = new ColumnChartData(columnData);
				previewData.setAxisXBottom(null);
				previewData.setAxisYLeft(null);

				previewChart.setColumnChartData(previewData);
				previewChart.setViewportChangeListener(new ColumnViewportListener2(this, chart));

				// Set scroll view range.
				Viewport v = new Viewport(chart.getMaximumViewport());
				// Same 14-unit window at the right end of the full range as in the line chart.
				v.left = v.right - 14.0F;
				previewChart.setCurrentViewportWithAnimation(v);
				previewChart.setZoomType(ZoomType.HORIZONTAL);
			}
		} catch (Exception e) {
			Log.e("ManageStatsFragment", "Failed to draw charts", e);
		}
	}

	/**
	 * Shows the user stats
	 *
	 * @param historyRecords The stats to show
	 */
	void showStats(ArrayList<SyncRecord> historyRecords) {
		// Replaces the plotted records and redraws. drawCharts handles its own exceptions, and
		// this outer catch silently drops any that escape.
		try {
			stats = historyRecords;
			drawCharts();
		} catch (Exception ignored) {
		}
	}

	@Override
	public void onDestroy() {
		// Cancel the pending stats loading task
		if (loadTask != null && !loadTask.isCancelled()) {
			// cancel(true) may interrupt the background thread, and a cancelled AsyncTask skips
			// onPostExecute, so no result is delivered after the fragment is destroyed.
			loadTask.cancel(true);
		}
		super.onDestroy();
	}
}
