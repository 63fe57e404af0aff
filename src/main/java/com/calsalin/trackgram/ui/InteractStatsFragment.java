/*
 * Shows a user's processed interaction history as either a column or line chart with a scrollable
 * preview, or as a paged list. newInstance packs the arguments. onCreateView binds the views,
 * restores saved checkbox and range filters from Prefs, attaches the listener classes and starts a
 * LoadHistoryTask for the user's id. Those listeners work on this fragment's package-private
 * fields (statsTask, rangeDays, page, chartMode, likesList, chartData, adapter), and every
 * checkbox or range change saves the filters and starts a new task. showData stores the loaded
 * stats and redraws the charts, and onDestroy cancels the task still held.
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
import com.calsalin.trackgram.model.AccountStats;
import com.calsalin.trackgram.model.InstaUser;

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

@SuppressLint("NewApi")
public class InteractStatsFragment extends BaseActionFragment {

    DatabaseHelper statsHelper;
    private TextView subHeader, dateText;
    private ImageButton backButton, settingsButton;

    ProgressBar progressSpinner;
    LinearLayout chartLayout;
    private LinearLayout chartHolder, previewHolder;
    RadioGroup chartTypeGroup, rangeGroup;
    private CheckBox likesCheckBox, commentsCheckBox, likedCheckBox;

    /**
     * This field outlives the view: onCreateView reattaches it instead of reloading, and
     * ChartTypeListener clears it before reloading the list.
     */
    InvolvementAdapter2 adapter;
    LoadMoreListView listView;
    LayoutInflater inflater;

    /**
     * ChartTypeListener reloads the list when likesList is null. chartData holds the stats last
     * passed to showData and feeds drawCharts, with null meaning there is nothing to chart yet.
     */
    ArrayList<AccountStats> likesList, chartData;

    private int operation;
    InstaUser user;
    /**
     * Holds the most recently started load; every listener replaces it with a new task before
     * executing it.
     */
    LoadHistoryTask statsTask;
    /**
     * These keys must match between newInstance and the reads in onCreateView(); operationKey and userKey are
     * the ones read back there.
     */
    private static String operationKey = "currentOperation", accessTokenKey = "accessToken";
    private static String userKey = "user", isLoggedUserKey = "isLoggedUser", loggedUserIdKey = "loggedUserId";
    /**
     * Page counter for the list. It starts at 1, ChartTypeListener resets it to 1, and
     * LoadMoreHandler loads more only while it is above 0.
     */
    int page = 1;
    /**
     * Always null, so LoadMoreHandler's "nextCursor != null || page > 0" check comes down to page
     * > 0.
     */
    final String nextCursor = null;
    /**
     * Number of days the range filter covers. RangeChangeListener maps the checked button to 7,
     * 30, 60, 90 or 365, and 7 matches the one-week default.
     */
    int rangeDays = 7;
    /**
     * Checked id of chartTypeGroup as last set by ChartTypeListener. 0 means it has not been set
     * yet, and onCreateView replaces that with R.id.radChart.
     */
    int chartMode;

    /**
     * Puts all five values into the arguments Bundle, with the user as a Parcelable. The user must
     * be non-null, because onCreateView calls getUserId() on it to start the first load.
     */
    public static InteractStatsFragment newInstance(int operation, InstaUser user, String accessToken,
                                              boolean isLoggedUser, String loggedUserId) {
        InteractStatsFragment f = new InteractStatsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(operationKey, operation);
        bundle.putString(loggedUserIdKey, loggedUserId);
        bundle.putString(accessTokenKey, accessToken);
        bundle.putParcelable(userKey, user);
        bundle.putBoolean(isLoggedUserKey, isLoggedUser);
        f.setArguments(bundle);
        return f;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_interact_stats, container, false);

        AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "interact_stats");

        statsHelper = new DatabaseHelper(getActivity());

        subHeader = (TextView) view.findViewById(R.id.txtSubHeader);
        progressSpinner = (ProgressBar) view.findViewById(R.id.spinner);
        chartLayout = (LinearLayout) view.findViewById(R.id.layChart);
        chartTypeGroup = (RadioGroup) view.findViewById(R.id.radGroup);
        rangeGroup = (RadioGroup) view.findViewById(R.id.radRange);
        likesCheckBox = (CheckBox) view.findViewById(R.id.chkProcessedLikes);
        commentsCheckBox = (CheckBox) view.findViewById(R.id.chkProcessedComments);
        likedCheckBox = (CheckBox) view.findViewById(R.id.chkProcessedLiked);
        settingsButton = (ImageButton) view.findViewById(R.id.btnChartSettings);
        chartHolder = (LinearLayout) view.findViewById(R.id.layChartHolder);
        previewHolder = (LinearLayout) view.findViewById(R.id.layChartPreviewHolder);

        settingsButton.setOnClickListener(new ChartSettingsClickListener(this));

        // restoreFilters runs before any checkbox or range listener is attached, so the checked
        // states it sets here neither save the filters again nor start extra loads.
        restoreFilters();

        likesCheckBox.setOnCheckedChangeListener(new LikesCheckListener(this));

        commentsCheckBox.setOnCheckedChangeListener(new CommentsCheckListener(this));

        likedCheckBox.setOnCheckedChangeListener(new LikedCheckListener(this));

        backButton = (ImageButton) view.findViewById(R.id.btnBack);
        backButton.setOnClickListener(new BackClickListener(this));

        listView = (LoadMoreListView) view.findViewById(R.id.list);
        // When the list asks for more rows, LoadMoreHandler either starts another task or tells
        // the list that loading has finished.
        listView.setOnLoadMoreListener(new LoadMoreHandler(this));

        // Fields outlive the view, so a mode already chosen by ChartTypeListener is kept when the
        // view is re-created; only the zero default is replaced.
        if (chartMode == 0) chartMode = R.id.radChart;
        // With no arguments, user keeps its earlier value, which is null on a new instance, and
        // the getUserId() call below then throws.
        if (getArguments() != null) {
            operation = getArguments().getInt(operationKey);
            user = getArguments().getParcelable(userKey);
        }

        // Reuse the existing adapter, otherwise load the data
        if (adapter != null) {
            listView.setAdapter(adapter);
        } else {
            statsTask = new LoadHistoryTask(this);
            // From Honeycomb on, the task runs on the shared thread pool rather than the default
            // serial executor, so it does not wait behind other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                statsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, user.getUserId());
            } else {
                statsTask.execute(user.getUserId());
            }
        }

        // The chart-type and range listeners are attached only now, after restoreFilters has set
        // the range group above.
        chartTypeGroup.setOnCheckedChangeListener(new ChartTypeListener(this));

        rangeGroup.setOnCheckedChangeListener(new RangeChangeListener(this));

        // Label for the shown date range
        dateText = (TextView) view.findViewById(R.id.txtDate);

        return view;
    }

    /**
     * Comma-separated string of resource ids, built by saveFilters and stored through Prefs. For
     * example, with comments and likes checked and one month selected, it is commentsId + "," +
     * likesId + "," + rad1MonthId.
     */
    private String savedFilters;
    /**
     * Each control's state depends on whether its id appears as a substring of the saved string. A
     * null string (nothing saved) leaves the layout defaults in place, while a saved string that
     * lacks a checkbox's id unchecks that box.
     */
    private void restoreFilters() {

        // Get saved types
        savedFilters = Prefs.getCheckboxesInteract(getActivity());
        if (savedFilters != null) {

            // Populate
            if (savedFilters.contains(String.valueOf(R.id.chkProcessedLikes))) likesCheckBox.setChecked(true);
            else likesCheckBox.setChecked(false);

            if (savedFilters.contains(String.valueOf(R.id.chkProcessedComments))) commentsCheckBox.setChecked(true);
            else commentsCheckBox.setChecked(false);

            if (savedFilters.contains(String.valueOf(R.id.chkProcessedLiked))) likedCheckBox.setChecked(true);
            else likedCheckBox.setChecked(false);

            // Range ids are tested from one week to one year, so if several match, the last one
            // checked wins; if none match, the group keeps its layout selection.
            if (savedFilters.contains(String.valueOf(R.id.rad1Week))) {
                rangeGroup.check(R.id.rad1Week);
            }
            if (savedFilters.contains(String.valueOf(R.id.rad1Month))) {
                rangeGroup.check(R.id.rad1Month);
            }
            if (savedFilters.contains(String.valueOf(R.id.rad2Months))) {
                rangeGroup.check(R.id.rad2Months);
            }
            if (savedFilters.contains(String.valueOf(R.id.rad3Months))) {
                rangeGroup.check(R.id.rad3Months);
            }
            if (savedFilters.contains(String.valueOf(R.id.rad1Year))) {
                rangeGroup.check(R.id.rad1Year);
            }
        }
    }

    /**
     * Rebuilds the whole string from the current controls. Each checked box id is followed by a
     * comma, in the order comments, liked, likes, which does not matter for the contains tests in
     * restoreFilters. The checked range id comes last with no comma, and RadioGroup reports -1
     * when nothing is checked.
     */
    final void saveFilters() {
        savedFilters = "";
        if (commentsCheckBox.isChecked()) savedFilters += String.valueOf(R.id.chkProcessedComments) + ",";
        if (likedCheckBox.isChecked()) savedFilters += String.valueOf(R.id.chkProcessedLiked) + ",";
        if (likesCheckBox.isChecked()) savedFilters += String.valueOf(R.id.chkProcessedLikes) + ",";

        savedFilters += rangeGroup.getCheckedRadioButtonId();

        Prefs.setCheckboxesInteract(getActivity(), savedFilters);
    }

    /**
     * Rebuilds both charts from chartData on each call. The old chart and preview are removed
     * first, then a new chart goes into chartHolder and a preview into previewHolder, and the
     * preview's viewport drives the main chart through a listener. Any exception, including a null
     * chartData reaching size() in the loops, is logged, and whatever views were already added
     * stay.
     */
    private void drawCharts() {
        try {
            previewHolder.removeAllViews();
            chartHolder.removeAllViews();

            // Without the line-chart setting use columns, else use lines
            if (!AppState.getCurrentUser().isChartStatsInteractIsLine()) {

                if (chartData != null && chartData.size() > 0) {
                    // The label uses the first and last items; with a single item, both ends show
                    // the same date.
                    dateText.setText(chartData.get(0).getFormattedDate() + " - " + chartData.get(chartData.size() - 1).getFormattedDate());
                }

                ColumnChartView chart = new ColumnChartView(getContext());
                chartHolder.addView(chart);

                // Init columns and add one for each account stats item
                List<Column> columns = new ArrayList<>();

                // Builds one column per stats item at x position i. Each column has one subcolumn
                // per checked box, in the order likes, comments, liked, so with no box checked
                // every column is empty.
                for (int i=0; i<chartData.size(); i++) {

                    // Create column subsections
                    List<SubcolumnValue> values = new ArrayList<>();
                    if (likesCheckBox.isChecked()) {
                        values.add(new SubcolumnValue(chartData.get(i).getLikesProcessed(), getResources().getColor(R.color.interact_stats_chart_likes)).setLabel(chartData.get(i).getLikesProcessed() + " " + getString(R.string.processed_new_likes)));
                    }
                    if (commentsCheckBox.isChecked()) {
                        values.add(new SubcolumnValue(chartData.get(i).getCommentsProcessed(), getResources().getColor(R.color.interact_stats_chart_comments)).setLabel(chartData.get(i).getCommentsProcessed() + " " + getString(R.string.processed_new_comments)));
                    }
                    if (likedCheckBox.isChecked()) {
                        values.add(new SubcolumnValue(chartData.get(i).getLikedProcessed(), getResources().getColor(R.color.interact_stats_chart_you_liked)).setLabel(chartData.get(i).getLikedProcessed() + " " + getString(R.string.processed_new_you_liked)));
                    }

                    Column col = new Column(values);
                    // Labels stay hidden until a column is selected, and then read, for example,
                    // "12 " followed by the processed-likes string.
                    col.setHasLabels(false);
                    col.setHasLabelsOnlyForSelected(true);
                    columns.add(col);
                }

                // Add columns
                ColumnChartData data = new ColumnChartData(columns);

                // Add X axis
                Axis axisX = new Axis();
                List<AxisValue> dates = new ArrayList<>();
                for (int i=0; i<chartData.size(); i++) {
                    // Axis value i matches column i, so each column is labeled with its item's
                    // short date, using at most six label characters.
                    dates.add(new AxisValue(i).setLabel(chartData.get(i).getShortDate()));
                }
                axisX.setValues(dates);
                axisX.setMaxLabelChars(6);
                data.setAxisXBottom(axisX);

                // Add Y axis
                data.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(6));

                chart.setColumnChartData(data);
                // The main chart cannot zoom itself; only the preview sets its visible window,
                // through ColumnViewportListener.
                chart.setZoomEnabled(false);

                // Add chart preview
                PreviewColumnChartView previewChart = new PreviewColumnChartView(getContext());
                previewHolder.addView(previewChart);
                // The preview copies the chart data and drops both axes, so it shows only the
                // bars.
                ColumnChartData previewData = new ColumnChartData(data);
                previewData.setAxisXBottom(null);
                previewData.setAxisYLeft(null);

                previewChart.setColumnChartData(previewData);

                // Set the listeners and viewport
                previewChart.setViewportChangeListener(new ColumnViewportListener(this, chart));

                // The first window covers the last 14 x units of the full range. For example, a
                // maximum viewport ending at 30 gives a window from 16 to 30, which the listener
                // then applies to the main chart.
                Viewport tempViewport = new Viewport(chart.getMaximumViewport());
                tempViewport.left = tempViewport.right - 14;
                previewChart.setCurrentViewportWithAnimation(tempViewport);
                previewChart.setZoomType(ZoomType.HORIZONTAL);

            } else {

                if (chartData != null && chartData.size() > 0) {
                    dateText.setText(chartData.get(0).getFormattedDate() + " - " + chartData.get(chartData.size() - 1).getFormattedDate());
                }

                LineChartView chart = new LineChartView(getContext());
                chartHolder.addView(chart);

                // Init lines and values
                List<Line> lines = new ArrayList<>();
                // values gets a new list for each checked box, so every Line owns its own points
                // at x = i.
                List<PointValue> values = new ArrayList<>();

                // Add one point for each stats item
                if (likesCheckBox.isChecked()) {

                    values = new ArrayList<>();
                    for (int i=0; i<chartData.size(); i++) {
                        values.add(new PointValue(i, chartData.get(i).getLikesProcessed()));
                    }

                    Line line = new Line(values);
                    line.setColor(getResources().getColor(R.color.interact_stats_chart_likes));
                    line.setHasPoints(true);
                    line.setHasLabels(false);
                    line.setHasLabelsOnlyForSelected(true);
                    lines.add(line);
                }
                if (commentsCheckBox.isChecked()) {

                    values = new ArrayList<>();
                    for (int i=0; i<chartData.size(); i++) {
                        values.add(new PointValue(i, chartData.get(i).getCommentsProcessed()));
                    }

                    Line line = new Line(values);
                    line.setColor(getResources().getColor(R.color.interact_stats_chart_comments));
                    line.setHasPoints(true);
                    line.setHasLabels(false);
                    line.setHasLabelsOnlyForSelected(true);
                    lines.add(line);
                }
                if (likedCheckBox.isChecked()) {

                    values = new ArrayList<>();
                    for (int i=0; i<chartData.size(); i++) {
                        values.add(new PointValue(i, chartData.get(i).getLikedProcessed()));
                    }

                    Line line = new Line(values);
                    line.setColor(getResources().getColor(R.color.interact_stats_chart_you_liked));
                    line.setHasPoints(true);
                    line.setHasLabels(false);
                    line.setHasLabelsOnlyForSelected(true);
                    lines.add(line);
                }

                // lines is never null here, so only the size matters: with no box checked, the
                // chart is given null data and no preview is added.
                if (lines != null && lines.size() > 0) {

                    // Add lines
                    LineChartData data = new LineChartData(lines);
                    chart.setLineChartData(data);
                    // Zoom and scroll are both off on the line chart, leaving the preview as the
                    // only way to move its window.
                    chart.setZoomEnabled(false);
                    chart.setScrollEnabled(false);

                    // Add X axis
                    Axis axisX = new Axis();
                    List<AxisValue> dates = new ArrayList<>();
                    for (int i=0; i<chartData.size(); i++) {
                        dates.add(new AxisValue(i).setLabel(chartData.get(i).getShortDate()));
                    }
                    axisX.setValues(dates);
                    axisX.setMaxLabelChars(6);
                    data.setAxisXBottom(axisX);

                    // Add Y axis
                    data.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(6));

                    // Stops the chart from recomputing its viewport from the data, so the window
                    // set through LineViewportListener stays in place.
                    chart.setViewportCalculationEnabled(false);

                    // Add chart preview
                    PreviewLineChartView previewChart = new PreviewLineChartView(getContext());
                    previewHolder.addView(previewChart);
                    LineChartData previewData = new LineChartData(data);
                    previewData.setAxisXBottom(null);
                    previewData.setAxisYLeft(null);
                    for (Line line : previewData.getLines()) {
                        line.setStrokeWidth(1);
                        line.setHasPoints(false);
                    }
                    previewChart.setLineChartData(previewData);

                    // Set the listeners and viewport
                    previewChart.setViewportChangeListener(new LineViewportListener(this, chart));

                    // Uses the same 14-unit trailing window as the column chart.
                    Viewport tempViewport = new Viewport(chart.getMaximumViewport());
                    tempViewport.left = tempViewport.right - 14;
                    previewChart.setCurrentViewportWithAnimation(tempViewport);
                    previewChart.setZoomType(ZoomType.HORIZONTAL);

                } else {
                    chart.setLineChartData(null);
                }
            }
        } catch (Exception ex) {
            Log.e("InteractStatsFragment", "Error drawing charts", ex);
        }
    }

    /**
     * Storing the stats in chartData before drawing means a later ChartTypeListener switch to the
     * chart finds data and skips reloading. Exceptions here are dropped without logging.
     */
    void showData(ArrayList<AccountStats> stats) {
        try {
            chartData = stats;
            drawCharts();
        } catch (Exception ex) {}
    }

    @Override
    public void onDestroy() {
        // Cancels only the task currently held in statsTask, allowing its worker thread to be
        // interrupted, before calling super.onDestroy().
        if (statsTask != null && statsTask.isCancelled() == false) {
            statsTask.cancel(true);
        }
        super.onDestroy();
    }
}
