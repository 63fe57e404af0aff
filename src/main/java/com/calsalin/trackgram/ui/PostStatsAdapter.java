/*
 * List adapter for the post statistics screen: each row shows a thumbnail, like and comment
 * counts, the counts already processed, an accuracy percentage and a line chart of the post's
 * chart items. It takes the inflater, image loader, maxY and context from the owning
 * PostsStatsFragment, so it must be built while that fragment is attached to an activity. Pages of
 * items are appended through addItems, and rows are recycled through a PostStatsHolder stored
 * under a tag key.
 */
package com.calsalin.trackgram.ui;

import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.model.MediaItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class PostStatsAdapter extends BaseAdapter {
	/**
	 * Null until the first non-null list arrives, and getCount reports 0 meanwhile; the first list
	 * is kept as given and later lists are appended into it.
	 */
	private ArrayList<MediaItem> items;
	private final int chartWidth;

	final PostsStatsFragment fragment;
	
	public PostStatsAdapter(PostsStatsFragment fragment,
			ArrayList<MediaItem> items) {
		this.fragment=fragment;
		
		Display display = fragment.getActivity().getWindowManager().getDefaultDisplay();
		// A quarter of the screen width in pixels, used as the side of the square thumbnail: a
		// 1080 px wide display gives 270 px.
		chartWidth = display.getWidth() / 4;
		addItems(items);
	}

	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	public Object getItem(int position) {
		return getPostAt(position);
	}

	public MediaItem getPostAt(int position) {
		// Returns null when nothing was ever added; an out-of-range position throws from
		// ArrayList.get.
		return (items != null) ? items.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public void addItems(ArrayList<MediaItem> items) {
		if (items != null) {
			if (this.items == null) {
				this.items = items;
			} else {
				this.items.addAll(items);
			}
		}
		// Notifies even when the argument was null, so the list redraws either way.
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);

		MediaItem media = items.get(position);

		PostStatsHolder holder;
		// New row: inflate once and cache every child view in a holder; recycled rows fetch that
		// holder and skip the findViewById calls.
		if (convertView == null) {
			holder = new PostStatsHolder(this);

			convertView = fragment.inflater.inflate(R.layout.item_post_stats, null);

			holder.image = ((ImageView) convertView.findViewById(R.id.img));
			holder.image.setLayoutParams(new FrameLayout.LayoutParams(chartWidth,
					chartWidth));
			holder.videoIcon = ((ImageView) convertView.findViewById(R.id.imgVideo));
			
			holder.likesSyncedText = ((TextView) convertView.findViewById(R.id.txtLikesSynced));
			holder.commentsSyncedText = ((TextView) convertView.findViewById(R.id.txtCommentsSynced));
			holder.totalSyncedText = ((TextView) convertView.findViewById(R.id.txtTotalSynced));
			
			holder.likesTotalText = ((TextView) convertView.findViewById(R.id.txtLikesTotal));
			holder.commentsText = ((TextView) convertView.findViewById(R.id.txtComments));
			holder.totalText = ((TextView) convertView.findViewById(R.id.txtTotal));
			holder.uniqueEngagersText = ((TextView) convertView.findViewById(R.id.txtUniqueEngagers));
			holder.chart = ((LineChartView) convertView.findViewById(R.id.chart));
			holder.numberText = ((TextView) convertView.findViewById(R.id.txtNo));
			holder.accuracyText = ((TextView) convertView.findViewById(R.id.txtAccuracy));
			holder.dateText = ((TextView) convertView.findViewById(R.id.txtDate));
			// Keyed by the layout id so the holder is fetched back with the same key below.
			convertView.setTag(R.layout.item_post_stats, holder);
		} else {
			holder = (PostStatsHolder) convertView
					.getTag(R.layout.item_post_stats);
		}

		// A null item leaves a recycled row showing the content it had before.
		if (media != null) {
			fragment.statsLoader.display(media.getImages().getThumbnail().getUrl(), holder.image,
					chartWidth, false);
		
			holder.image.setVisibility(View.VISIBLE);
			
			if(media.isVideo()){
				holder.videoIcon.setVisibility(View.VISIBLE);
			}else{
				holder.videoIcon.setVisibility(View.GONE);
			}
			
			holder.commentsText.setText(String.valueOf(media.getCommentsNo()));
			holder.likesTotalText.setText(String.valueOf(media.getLikesNo()));
			
			holder.likesSyncedText.setText(String.valueOf(media.getProcessedLikes()));
			holder.commentsSyncedText.setText(String.valueOf(media.getProcessedComments()));
			holder.totalSyncedText.setText(String.valueOf(media.getProcessedLikes() + media.getProcessedComments()));
			holder.totalText.setText(String.valueOf(media.getLikesNo() + media.getCommentsNo()));
			holder.uniqueEngagersText.setText(String.format(fragment.getString(R.string.unique), media.getUniqueEngagers()));
			// Created time is treated as seconds and multiplied by 1000 for the millisecond-based
			// date format.
			holder.dateText.setText(new SimpleDateFormat("dd MMM yyyy\nHH:mm").format(Long.valueOf(media.getCreatedTime()) * 1000));
			
			// Computed only when both processed and total likes are positive, otherwise "?" with
			// no icon. Integer division truncates: 40 processed likes and 5 comments against 80
			// likes and 10 comments gives 45*100/90 = 50, the medium band (30 to 69).
			if(media.getProcessedLikes() > 0 && media.getLikesNo() > 0){
				int accuracy = (media.getProcessedLikes() + media.getProcessedComments()) * 100 / (media.getLikesNo() + media.getCommentsNo());
				holder.accuracyText.setText(fragment.getString(R.string.accuracy) + " " + String.valueOf(accuracy));
				
				if(accuracy < 30){
					holder.accuracyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_accuracy_low, 0);
				}else if(accuracy >= 30 && accuracy < 70){
					holder.accuracyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_accuracy_medium, 0);
				}else{
					holder.accuracyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_accuracy_high, 0);
				}
			}else{
				holder.accuracyText.setText("?");
				holder.accuracyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			
			// Rank shown is one-based.
			holder.numberText.setText(String.valueOf(position+1));
			
			if(media.getChartItems() != null && media.getChartItems().size() > 0){
				List<Line> lines = new ArrayList<Line>();
				
				// Create lists of chart points
				List<PointValue> values = new ArrayList<PointValue>();
		
				// The x value is the item's index and the y value its stored value.
				for(int i=0; i<media.getChartItems().size(); i++){
					values.add(new PointValue(i, media.getChartItems().get(i).getValue()));
				}
				
				holder.chart.setInteractive(true);
				// Touch stays on for ChartPointSelectListener while zooming is off.
				holder.chart.setZoomEnabled(false);
				
				Line line = new Line(values);
				line.setColor(ContextCompat.getColor(fragment.getContext(), R.color.chart_post_stats));
				line.setHasPoints(true);
				line.setHasLabels(false);
				line.setPointRadius(3);
				line.setHasLabelsOnlyForSelected(true);
				lines.add(line);
				
				LineChartData data = new LineChartData();
				// The y axis runs from 0 to the fragment's shared maxY with a label every 50, so
				// every row uses the same scale; label width is the number of digits in maxY.
				Axis axis = Axis.generateAxisFromRange(0, fragment.maxY, 50);
				axis.setAutoGenerated(false);
				axis.setHasLines(true);
				axis.setMaxLabelChars( String.valueOf(fragment.maxY).length() );
				data.setAxisYLeft(axis);
				data.setLines(lines);
				
				
				holder.chart.setLineChartData(data);
				holder.chart.setOnValueTouchListener(new ChartPointSelectListener(this, media));
				
				// Adds 10% of the viewport height as padding: if the maximum viewport spans 200,
				// pad is 20, the top becomes maxY + 20 and the bottom drops by 20.
				Viewport v = new Viewport(holder.chart.getMaximumViewport());
				float pad = v.height() * 0.1F;
				v.top = fragment.maxY + pad;
				v.bottom -= pad;
				holder.chart.setMaximumViewport(v);
				holder.chart.setCurrentViewportWithAnimation(v);
			}else{
				holder.chart.setLineChartData(new LineChartData());
				holder.chart.setInteractive(false);
			}
			
			
		}
		

		return convertView;
	}
}
