/*
 * Feeds a list view with a user's statistics: position 0 is a header row and every later position
 * is an activity row. The header shows like, comment and you-liked totals with a line or column
 * chart of daily figures. Each activity row shows the other user, what happened, a media thumbnail
 * and a timestamp. The adapter keeps the list it was built with and grows it through addItems,
 * which LoadActivitiesTask calls for later pages. The header's settings button starts, through
 * ChartSettingsClickListener2, a reload that rebuilds the stats. Failures while building or
 * binding a row are logged, and the row is returned as far as it got.
 */
package com.calsalin.trackgram.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.Logger;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.InstaUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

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

class ActivityAdapter extends BaseAdapter {

    /**
     * Owning fragment. The adapter reads its context, resources, activity and image loader
     * (userAdapter) through it, and the chart settings listeners reach the fragment manager and
     * load state through adapter.fragment.
     */
    final UserStatsFragment fragment;
    private LayoutInflater inflater = null;
    private int scrollOffset;
    /**
     * Backing rows, possibly null. The constructor stores the caller's list itself rather than a
     * copy, so later addItems calls grow that same list.
     */
    private ArrayList<InstaUser> items;

    /**
     * pItems is a raw ArrayList and may be null; getCount then reports 0 until addItems creates a
     * list.
     */
    public ActivityAdapter(UserStatsFragment frag, ArrayList pItems, LayoutInflater pInflater) {
        super();

        fragment = frag;
        items = pItems;
        inflater = pInflater;
    }



    public void resetOffset() {
        scrollOffset = 0;
    }



    /**
     * Appends a further page. A null page is ignored, and a null backing list is replaced by a new
     * list holding the page. The caller must then call notifyDataSetChanged, as showResults does.
     */
    public void addItems(ArrayList<InstaUser> list) {
        if (list == null) {
            return;
        }

        if (items == null) {
            items = new ArrayList<>();
            items.addAll(list);
        } else {
            items.addAll(list);
        }
    }



    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }



    /**
     * Unlike getCount, this does not guard the index: a pos outside 0 to size-1 makes
     * ArrayList.get throw IndexOutOfBoundsException.
     */
    public InstaUser getItemAt(int pos) {
        return items != null ? items.get(pos) : null;
    }



    @Override
    public int getItemViewType(int position) {
        // Position 0 is the stats header (type 0) and every other position is an activity row
        // (type 1). This matches LoadActivitiesTask putting the viewed user at index 0 when stats
        // are requested. The two types let ListView recycle header and row views separately.
        return position == 0 ? 0 : 1;
    }



    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), or
        // ListView's recycler could hand back a view of the wrong layout.
        return 2;
    }



    @Override
    public long getItemId(int pos) {
        // Ids are just positions; BaseAdapter's default hasStableIds of false fits this.
        return pos;
    }



    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }



    /**
     * Reuses the holder stored on a recycled view, or inflates the layout for this position's type
     * and caches its child views in a new StatsViewHolder. It then fills the holder from the item
     * at pos. Because getItemViewType and getViewTypeCount split the types, a recycled view always
     * comes from the same layout as the one needed.
     */
    @Override
    public View getView(int pos, View v, ViewGroup group) {
        int viewType = getItemViewType(pos);
        StatsViewHolder holder = null;
        final InstaUser item = items.get(pos);

        if (v != null) {
            // A holder is stored under the layout id of its own type, so the key is picked by view
            // type. A failed lookup is logged and the recycled view is returned unchanged.
            try {
                if (viewType == 0) {
                    holder = (StatsViewHolder) v.getTag(R.layout.user_stats);
                } else {
                    holder = (StatsViewHolder) v.getTag(R.layout.user_stats_activity);
                }
            } catch (Exception e) {
                Logger.logError(e);
                return v;
            }
        } else {
            switch (viewType) {
                case 0:
                    try {
                        // Inflated with no parent, so the inflater does not apply the root's
                        // layout params from a container.
                        v = inflater.inflate(R.layout.user_stats, null);
                        holder = new StatsViewHolder(this);
                        holder.txtLikesTotal = (TextView) v.findViewById(R.id.txtLikesTotal);
                        holder.txtLikes7 = (TextView) v.findViewById(R.id.txtLikes7);
                        holder.txtLikes30 = (TextView) v.findViewById(R.id.txtLikes30);
                        holder.txtComments = (TextView) v.findViewById(R.id.txtComments);
                        holder.txtComments7 = (TextView) v.findViewById(R.id.txtComments7);
                        holder.txtComments30 = (TextView) v.findViewById(R.id.txtComments30);
                        holder.txtYouLiked = (TextView) v.findViewById(R.id.txtYouLiked);
                        holder.txtYouLiked7 = (TextView) v.findViewById(R.id.txtYouLiked7);
                        holder.txtYouLiked30 = (TextView) v.findViewById(R.id.txtYouLiked30);
                        holder.layChartHolder = (LinearLayout) v.findViewById(R.id.layChartHolder);
                        holder.btnChartSettings = (ImageButton) v.findViewById(R.id.btnChartSettings);

                        // Using the layout id as the tag key lets the next getView for a recycled
                        // view find this holder again.
                        v.setTag(R.layout.user_stats, holder);
                    } catch (Exception e) {
                        Logger.logError(e);
                        return v;
                    }

                    break;

                case 1:
                    try {
                        v = inflater.inflate(R.layout.user_stats_activity, null);
                        holder = new StatsViewHolder(this);
                        holder.layContent = (LinearLayout) v.findViewById(R.id.layContent);
                        holder.imgProfileImage = (ImageView) v.findViewById(R.id.imgProfileImage);
                        holder.imgProfileImage2 = (ImageView) v.findViewById(R.id.imgProfileImage2);
                        holder.imgImage = (ImageView) v.findViewById(R.id.imgImage);
                        holder.txtUserName = (TextView) v.findViewById(R.id.txtUserName);
                        holder.txtOperation = (TextView) v.findViewById(R.id.txtOperation);
                        holder.txtDate = (TextView) v.findViewById(R.id.txtDate);
                        holder.txtNo = (TextView) v.findViewById(R.id.txtNo);
                        holder.txtDetails = (TextView) v.findViewById(R.id.txtDetails);

                        v.setTag(R.layout.user_stats_activity, holder);
                    } catch (Exception e) {
                        Logger.logError(e);
                        return v;
                    }

                    break;
            }
        }

        // Binding errors are caught at two levels. Either way the exception is logged and the view
        // returned, possibly with some fields still showing a recycled row's values.
        try {
            if (viewType == 0) {
                try {
                    // Each figure comes from the item's ProcessedStats as filled by
                    // LoadActivitiesTask: plain totals from getInvolvementTotals, and 7- and
                    // 30-day values summed from the daily chart data.
                    holder.txtLikesTotal.setText(String.valueOf(item.getStats().getProcessedLikes()));
                    holder.txtLikes7.setText(String.valueOf(item.getStats().getProcessedLikes7()));
                    holder.txtLikes30.setText(String.valueOf(item.getStats().getProcessedLikes30()));
                    holder.txtComments.setText(String.valueOf(item.getStats().getProcessedComments()));
                    holder.txtComments7.setText(String.valueOf(item.getStats().getProcessedComments7()));
                    holder.txtComments30.setText(String.valueOf(item.getStats().getProcessedComments30()));
                    holder.txtYouLiked.setText(String.valueOf(item.getStats().getProcessedYouLiked()));
                    holder.txtYouLiked7.setText(String.valueOf(item.getStats().getProcessedYouLiked7()));
                    holder.txtYouLiked30.setText(String.valueOf(item.getStats().getProcessedYouLiked30()));
                    // A new listener is made on each bind and captures this item, so a recycled
                    // header's button always targets the user now shown.
                    holder.btnChartSettings.setOnClickListener(new ChartSettingsClickListener2(this, item));

                    // The chart is rebuilt only when there is at least one daily entry. Old chart
                    // views are removed first, so a recycled header does not end up holding two
                    // charts.
                    if (item.getStats() != null && item.getStats().getChartData().size() > 0) {
                        holder.layChartHolder.removeAllViews();

                        // The current user's preference chooses between a line chart with three
                        // series and a column chart with one three-part column per day. Both use
                        // the same colors and x-axis labels.
                        if (AppState.getCurrentUser().isChartUserStatsIsLine()) {
                            final LineChartView chart = new LineChartView(fragment.getContext());
                            holder.layChartHolder.addView(chart);

                            List<Line> lines = new ArrayList<>();
                            List<AxisValue> axisValues = new ArrayList<>();
                            List<PointValue> points;
                            Line line;

                            // One series per measure, with each point at x = day index j and y =
                            // that day's value. Its label, for example "12  Likes" for a value of
                            // 12, appears only while the point is selected.
                            points = new ArrayList<>();
                            for (int j = 0; j < item.getStats().getChartData().size(); ++j) {
                                points.add(new PointValue(j, item.getStats().getChartData().get(j).getLikesProcessed()).setLabel(item.getStats().getChartData().get(j).getLikesProcessed() + "  Likes"));
                            }

                            line = new Line(points);
                            line.setColor(fragment.getResources().getColor(R.color.chart_likes));
                            line.setHasPoints(true);
                            line.setHasLabels(false);
                            line.setHasLabelsOnlyForSelected(true);
                            lines.add(line);

                            points = new ArrayList<>();
                            for (int j = 0; j < item.getStats().getChartData().size(); ++j) {
                                // Comments use the chart_new_unfollowers color, which the column
                                // chart also uses for its comment segment.
                                points.add(new PointValue(j, item.getStats().getChartData().get(j).getCommentsProcessed()).setLabel(item.getStats().getChartData().get(j).getCommentsProcessed() + "  Comments"));
                            }

                            line = new Line(points);
                            line.setColor(fragment.getResources().getColor(R.color.chart_new_unfollowers));
                            line.setHasPoints(true);
                            line.setHasLabels(false);
                            line.setHasLabelsOnlyForSelected(true);
                            lines.add(line);

                            points = new ArrayList<>();
                            for (int j = 0; j < item.getStats().getChartData().size(); ++j) {
                                points.add(new PointValue(j, item.getStats().getChartData().get(j).getLikedProcessed()).setLabel(item.getStats().getChartData().get(j).getLikedProcessed() + "  You Liked"));
                            }

                            line = new Line(points);
                            line.setColor(fragment.getResources().getColor(R.color.chart_you_liked));
                            line.setHasPoints(true);
                            line.setHasLabels(false);
                            line.setHasLabelsOnlyForSelected(true);
                            lines.add(line);

                            if (lines != null && lines.size() > 0) {
                                LineChartData data = new LineChartData(lines);
                                chart.setLineChartData(data);

                                // With zoom and scroll off, the chart reacts to no pan or pinch,
                                // so the window set at the end is the one shown.
                                chart.setZoomEnabled(false);
                                chart.setScrollEnabled(false);

                                Axis axis = new Axis();
                                // X-axis labels use each day's short date at the same index j as
                                // the points, so label j sits under day j.
                                for (int j = 0; j < item.getStats().getChartData().size(); ++j) {
                                    axisValues.add(new AxisValue(j).setLabel(item.getStats().getChartData().get(j).getShortDate()));
                                }

                                axis.setValues(axisValues);
                                data.setAxisXBottom(axis);

                                chart.setViewportCalculationEnabled(false);

                                axis.setValues(axisValues);
                                data.setAxisXBottom(axis);

                                chart.setLineChartData(data);
                                chart.setZoomEnabled(false);

                                // show only the last 8 points
                                Viewport swViewPort = new Viewport(chart.getMaximumViewport());
                                // The visible window is 8 x units wide and ends at the right edge
                                // of the full data range. For example, with 20 days and a range
                                // ending at x = 19, the window starts at 11.
                                swViewPort.left = (swViewPort.right - 8);

                                chart.setCurrentViewport(swViewPort);
                            }
                        } else {
                            final ColumnChartView chart = new ColumnChartView(fragment.getContext());
                            holder.layChartHolder.addView(chart);

                            List<Column> columns = new ArrayList<>();
                            List<AxisValue> axisValues = new ArrayList<>();
                            List<SubcolumnValue> values;
                            Column column;
                            SubcolumnValue value;

                            // Each day becomes one column of three subcolumns in the order likes,
                            // comments, you-liked, colored like the matching line series.
                            for (int j = 0; j < item.getStats().getChartData().size(); ++j) {
                                values = new ArrayList<>();

                                value = new SubcolumnValue(item.getStats().getChartData().get(j).getLikesProcessed(), fragment.getResources().getColor(R.color.chart_likes)).setLabel(item.getStats().getChartData().get(j).getLikesProcessed() + " Likes");
                                values.add(value);

                                value = new SubcolumnValue(item.getStats().getChartData().get(j).getCommentsProcessed(), fragment.getResources().getColor(R.color.chart_new_unfollowers)).setLabel(item.getStats().getChartData().get(j).getCommentsProcessed() + " Comments");
                                values.add(value);

                                value = new SubcolumnValue(item.getStats().getChartData().get(j).getLikedProcessed(), fragment.getResources().getColor(R.color.chart_you_liked)).setLabel(item.getStats().getChartData().get(j).getLikedProcessed() + " You Liked");
                                values.add(value);

                                column = new Column(values);

                                // With one or two days the labels are always drawn; from three
                                // days on they show only for the selected column.
                                if (item.getStats().getChartData().size() < 3) {
                                    column.setHasLabels(true);
                                    column.setHasLabelsOnlyForSelected(false);
                                } else {
                                    column.setHasLabels(false);
                                    column.setHasLabelsOnlyForSelected(true);
                                }

                                columns.add(column);
                            }

                            ColumnChartData data = new ColumnChartData(columns);
                            Axis axis = new Axis();
                            for (int j = 0; j < item.getStats().getChartData().size(); ++j) {
                                axisValues.add(new AxisValue(j).setLabel(item.getStats().getChartData().get(j).getShortDate()));
                            }

                            axis.setValues(axisValues);
                            data.setAxisXBottom(axis);

                            chart.setColumnChartData(data);
                            chart.setZoomEnabled(false);

                            // show only the last 8 columns
                            Viewport swViewPort = new Viewport(chart.getMaximumViewport());
                            // Same 8-unit window as the line chart, ending at the right edge of
                            // the full column range.
                            swViewPort.left = (swViewPort.right - 8);
                            chart.setCurrentViewport(swViewPort);
                        }
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }
            } else {
                try {
                    // Only the first media item's thumbnail (the size stored) is shown. With no
                    // media the thumbnail is hidden.
                    if (item.getMedia() != null && item.getMedia().size() > 0) {
                        holder.imgImage.setVisibility(View.VISIBLE);

                        if (item.getMedia().get(0).getImages() != null) {
                            // Only the thumbnail URL of the first media entry is loaded. The final
                            // false here, against true for profile pictures, is passed through to
                            // the fragment's image loader.
                            fragment.userAdapter.display(item.getMedia().get(0).getImages().getThumbnail().getUrl(), holder.imgImage, Utils.dpToPxFloat(fragment.getActivity(), 55), false);
                        } else {
                            // Clearing the drawable keeps a recycled row from showing another
                            // item's image when this media entry has no image data.
                            holder.imgImage.setImageDrawable(null);
                        }
                    } else {
                        holder.imgImage.setVisibility(View.GONE);
                    }

                    // The header sits at position 0, so activity rows are numbered from 1.
                    holder.txtNo.setText(String.valueOf(pos));

                    // The pending count picks how the row reads. 4 shows the commented text and 5
                    // the liked text, each with the username first and the picture in
                    // imgProfileImage. 6 reverses the pair: the you-liked text goes in the name
                    // field, the username in the operation field and the picture in
                    // imgProfileImage2, with the colors swapped to match. Any other count matches
                    // no case and leaves these views as they were last bound.
                    switch (item.getPendingCount()) {
                        case 4:
                            // Each branch sets the visibility of both picture views and the
                            // details text, because a recycled row may still carry another
                            // branch's settings.
                            holder.imgProfileImage2.setVisibility(View.GONE);
                            holder.txtDetails.setVisibility(View.GONE);
                            holder.txtOperation.setText(R.string.activity_commented);

                            if (item.getProfilePicture() != null) {
                                holder.imgProfileImage.setVisibility(View.VISIBLE);
                                fragment.userAdapter.display(item.getProfilePicture(), holder.imgProfileImage, Utils.dpToPxFloat(fragment.getActivity(), 55), true);
                            } else {
                                holder.imgProfileImage.setVisibility(View.GONE);
                            }

                            if (item.getUsername() != null) {
                                holder.txtUserName.setText(item.getUsername());
                            } else {
                                // Setting an empty string clears a name left over from a recycled
                                // row.
                                holder.txtUserName.setText("");
                            }

                            holder.txtUserName.setTextColor(fragment.getResources().getColor(R.color.text_color));
                            holder.txtOperation.setTextColor(fragment.getResources().getColor(R.color.secondary_text_color));

                            break;

                        case 5:
                            holder.txtDetails.setVisibility(View.GONE);
                            holder.imgProfileImage2.setVisibility(View.GONE);
                            holder.txtOperation.setText(R.string.activity_liked);

                            if (item.getProfilePicture() != null) {
                                holder.imgProfileImage.setVisibility(View.VISIBLE);
                                fragment.userAdapter.display(item.getProfilePicture(), holder.imgProfileImage, Utils.dpToPxFloat(fragment.getActivity(), 55), true);
                            } else {
                                holder.imgProfileImage.setVisibility(View.GONE);
                            }

                            if (item.getUsername() != null) {
                                holder.txtUserName.setText(item.getUsername());
                            } else {
                                holder.txtUserName.setText("");
                            }

                            holder.txtUserName.setTextColor(fragment.getResources().getColor(R.color.text_color));
                            holder.txtOperation.setTextColor(fragment.getResources().getColor(R.color.secondary_text_color));

                            break;

                        case 6:
                            holder.txtDetails.setVisibility(View.VISIBLE);
                            holder.txtUserName.setText(R.string.activity_you_liked);

                            if (item.getProfilePicture() != null) {
                                holder.imgProfileImage.setVisibility(View.GONE);
                                holder.imgProfileImage2.setVisibility(View.VISIBLE);
                                fragment.userAdapter.display(item.getProfilePicture(), holder.imgProfileImage2, Utils.dpToPxFloat(fragment.getActivity(), 55), true);
                            } else {
                                holder.imgProfileImage.setVisibility(View.GONE);
                                holder.imgProfileImage2.setVisibility(View.GONE);
                            }

                            if (item.getUsername() != null) {
                                holder.txtOperation.setText(item.getUsername());
                            } else {
                                holder.txtOperation.setText("");
                            }

                            holder.txtUserName.setTextColor(fragment.getResources().getColor(R.color.secondary_text_color));
                            holder.txtOperation.setTextColor(fragment.getResources().getColor(R.color.text_color));

                            break;
                    }

                    // The pattern puts weekday and day, month and year, then hour and minute on
                    // three lines, in the device's default locale and time zone. format receives
                    // the timestamp boxed as a number, which DateFormat treats as milliseconds
                    // since the epoch.
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd\n MMM yyyy\nHH:mm");
                    holder.txtDate.setText(sdf.format(item.getLastActivityLong()));
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }

        return v;
    }
}
