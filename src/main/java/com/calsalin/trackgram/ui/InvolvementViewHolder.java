/*
 * Holds the six TextViews of one history row and is stored as the row's tag, so
 * InvolvementAdapter2.getView can rebind a recycled row without new lookups.
 */
package com.calsalin.trackgram.ui;

import android.widget.TextView;

public class InvolvementViewHolder {
	
	
	final InvolvementAdapter2 owner;

	public InvolvementViewHolder(InvolvementAdapter2 owner) {
		this.owner = owner;
	}

	public TextView startedText;
	public TextView likesTotalText;
	public TextView commentsTotalText;
	public TextView likesProcessedText;
	public TextView commentsProcessedText;
	public TextView youLikedProcessedText;
}
