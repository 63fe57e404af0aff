/*
 * Adapts a list of AccountStats to rows that show a start text and five counts as decimal strings.
 * LoadHistoryTask creates it with the first page it loads, then passes later pages to addItems and
 * calls notifyDataSetChanged.
 */
package com.calsalin.trackgram.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.model.AccountStats;

import java.util.ArrayList;
import java.util.List;

class InvolvementAdapter2 extends BaseAdapter {
	final InteractStatsFragment owner;
	/**
	 * Stored as passed in, not copied, so addItems appends to the caller's list object.
	 */
	private List<AccountStats> items;
	private LayoutInflater inflater = null;
	private int offset;

	public InvolvementAdapter2(InteractStatsFragment owner, List list, LayoutInflater layoutInflater) {
		super();
		this.owner = owner;
		items = list;
		inflater = layoutInflater;

	}

	public void resetOffset() {
		offset = 0;

	}

	public void addItems(ArrayList<AccountStats> list) {
		// A null list is replaced by the incoming one; otherwise the batch is appended, so a page
		// of 20 on top of 40 gives 60 rows.
		if (this.items == null)
			this.items = list;
		else {
			this.items.addAll(list);

		}

	}

	public int getCount() {

		// Null items count as an empty list instead of failing.
		return items != null ? items.size() : 0;
	}

	public AccountStats getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvolvementViewHolder holder = null;
		View view = convertView;
		try {
			// A null convertView means a fresh row: inflate it, look up its TextViews once and
			// keep them in a holder stored as the view's tag.
			if (view == null) {
				view = inflater.inflate(R.layout.item_involvement_history, null);

				holder = new InvolvementViewHolder(this);
				holder.startedText = (TextView) view.findViewById(R.id.txtStarted);
				holder.likesTotalText = (TextView) view.findViewById(R.id.txtLikesTotal);
				holder.commentsTotalText = (TextView) view.findViewById(R.id.txtCommentsTotal);

				holder.likesProcessedText = (TextView) view.findViewById(R.id.txtLikesProcessed);
				holder.commentsProcessedText = (TextView) view.findViewById(R.id.txtCommentsProcessed);
				holder.youLikedProcessedText = (TextView) view.findViewById(R.id.txtYouLikedProcessed);

				view.setTag(holder);
			} else {
				// A recycled row already carries the holder that was set when it was inflated.
				holder = (InvolvementViewHolder) view.getTag();
			}

			AccountStats item = items.get(position);
			if (item != null) {
				holder.startedText.setText(item.getCreatedAtText());
				holder.commentsProcessedText.setText(String.valueOf(item.getCommentsProcessed()));
				holder.commentsTotalText.setText(String.valueOf(item.getCommentsTotal()));
				holder.likesProcessedText.setText(String.valueOf(item.getLikesProcessed()));
				holder.likesTotalText.setText(String.valueOf(item.getLikesTotal()));
				holder.youLikedProcessedText.setText(String.valueOf(item.getLikedProcessed()));
			}
		} catch (Exception e) {

		}
		return view;
	}
}
