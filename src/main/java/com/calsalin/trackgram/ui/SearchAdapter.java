/*
 * Feeds the search screen's list from one SearchResults object, where each list position can show
 * up to two rows: the user at that index in the users list and the hashtag at that index in the
 * hashtags list. getView reuses recycled row views through a ViewHolder kept in the view's tag. It
 * then shows or hides each row depending on whether that list is long enough and whether the
 * fragment's showPeople or showHashtags flag is set. Clicking a row goes to a listener that calls
 * back into the fragment.
 */
package com.calsalin.trackgram.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.Hashtag;
import com.calsalin.trackgram.model.SearchResults;

class SearchAdapter extends BaseAdapter {
	@Override
	public Object getItem(int index) {
		return getResultsAt(index);
	}

	final SearchFragment fragment;
	private LayoutInflater inflater = null;
	private final SearchResults results;

	public SearchAdapter(SearchFragment fragment, SearchResults results, LayoutInflater inflater) {
		this.fragment = fragment;
		this.results = results;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		// A null results object, as after a search task that returned null, gives an empty list.
		return results != null ? results.getResultCount() : 0;
	}

	public SearchResults getResultsAt(int index) {
		return results;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_search_2rows, null);
			holder = new ViewHolder(this);
			holder.image1 = (ImageView) convertView.findViewById(R.id.img1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.img2);
			holder.historyIcon = (ImageView) convertView.findViewById(R.id.imgHistory);
			holder.title1 = (TextView) convertView.findViewById(R.id.txtTitle1);
			holder.title2 = (TextView) convertView.findViewById(R.id.txtTitle2);
			holder.details1 = (TextView) convertView.findViewById(R.id.txtDetails1);
			holder.details2 = (TextView) convertView.findViewById(R.id.txtDetails2);
			holder.row1 = (FrameLayout) convertView.findViewById(R.id.lay1);
			holder.row2 = (LinearLayout) convertView.findViewById(R.id.lay2);

			// Keeping the holder in the tag lets a recycled row skip the findViewById lookups
			// above.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (results != null) {
			// At position 2 with three users the third user is shown; with only two users this row
			// is hidden. The row is also hidden whenever people are switched off.
			if (results.getUsers() != null && results.getUsers().size() > position && fragment.showPeople) {
				holder.row1.setVisibility(View.VISIBLE);
				final com.calsalin.trackgram.model.InstaUser photo = results.getUsers().get(position);
				if (photo.getProfilePicture() != null) {
					fragment.imageLoader.display(photo.getProfilePicture(), holder.image1, Utils.dpToPxFloat(fragment.getActivity(), 55.0F), true);
				} else {
					// Clearing the image stops a recycled row from keeping the previous user's
					// picture.
					holder.image1.setImageDrawable(null);
				}
				if (photo.getFullName() != null) {
					holder.details1.setText(photo.getFullName());
				} else {
					holder.details1.setText("");
				}
				if (photo.getUsername() != null) {
					holder.title1.setText(photo.getUsername());
				} else {
					holder.title1.setText("");
				}
				if (photo.isHasHistory()) {
					holder.historyIcon.setVisibility(View.VISIBLE);
				} else {
					holder.historyIcon.setVisibility(View.GONE);
				}

				// A new listener is set on every bind, so a recycled row always opens the user it
				// now shows.
				holder.row1.setOnClickListener(new PhotoClickListener(this, photo));
			} else {
				holder.row1.setVisibility(View.GONE);
			}

			if (results.getHashtags() != null && results.getHashtags().size() > position && fragment.showHashtags) {
				holder.row2.setVisibility(View.VISIBLE);
				final Hashtag hashtag = results.getHashtags().get(position);
				if (hashtag.getName() != null) {
					holder.title2.setText("#" + hashtag.getName());
				} else {
					holder.title2.setText("");
				}
				// A count of zero leaves the details blank instead of formatting a zero.
				if (hashtag.getMediaCount() != 0) {
					holder.details2.setText(String.format(fragment.getString(R.string.no_photos), Utils.formatNumber(hashtag.getMediaCount())));
				} else {
					holder.details2.setText("");
				}

				holder.row2.setOnClickListener(new HashtagClickListener(this, hashtag));
			} else {
				holder.row2.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
