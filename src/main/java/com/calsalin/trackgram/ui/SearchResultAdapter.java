/*
 * Binds search results to list rows, keeping each row's views in a SearchResultViewHolder stored
 * in its tag. The users list is the one SearchTask2 passed in, and addUsers extends it in place as
 * later pages arrive. What a row shows depends on the fragment's current searchType: like counts
 * for 3, like and comment counts for 2, and for 1 stored totals looked up through the fragment's
 * accountStore. On a fresh load each bound row slides in, started a little later than the row
 * before.
 */
package com.calsalin.trackgram.ui;

import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.InstaUser;

import java.util.ArrayList;

class SearchResultAdapter extends BaseAdapter {
	// start delay in ms for the next row's slide-in animation
	private int animationOffset;
	final SearchComplexFragment fragment;
	private LayoutInflater inflater = null;
	private ArrayList<InstaUser> users;

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	public SearchResultAdapter(SearchComplexFragment fragment, ArrayList<InstaUser> users, LayoutInflater inflater) {
		this.fragment = fragment;
		this.users = users;
		this.inflater = inflater;
	}

	/**
	 * Called from SearchLoadMoreListener.onFailure.
	 */
	public void resetAnimationOffset() {
		animationOffset = 0;
	}

	/**
	 * A null batch is ignored; if the adapter was built with no list, the first non-null batch
	 * becomes the list itself, otherwise its items are appended.
	 */
	public void addUsers(ArrayList<InstaUser> users) {
		if (users != null) {
			if (this.users == null) {
				this.users = users;
			} else {
				this.users.addAll(users);
			}
		}
	}

	@Override
	public int getCount() {
		// A null list, as built by SearchTask2 when a store query returns null, reports zero rows.
		return users != null ? users.size() : 0;
	}

	public InstaUser getUser(int position) {
		return users != null ? users.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		SearchResultViewHolder holder;
		View row;
		// A recycled row already carries its holder in its tag; if the tag cannot be cast, that
		// row is returned without rebinding.
		if (view != null) {
			try {
				holder = (SearchResultViewHolder) view.getTag();
			} catch (Exception e) {
				return view;
			}
			row = view;
		} else {
			try {
				row = inflater.inflate(R.layout.item_search_complex, null);
			} catch (Exception e) {
				return view;
			}
			// Views of a new row are looked up once and kept in the tag, so reuse of the row skips
			// findViewById.
			try {
				holder = new SearchResultViewHolder(this);
				holder.mainLayout = (FrameLayout) row.findViewById(R.id.layMain);
				holder.likesLayout = (LinearLayout) row.findViewById(R.id.layLikes);
				holder.profileImage = (ImageView) row.findViewById(R.id.imgProfileImage);
				holder.userName = (TextView) row.findViewById(R.id.txtUserName);
				holder.fullName = (TextView) row.findViewById(R.id.txtFullName);
				holder.likesTotal = (TextView) row.findViewById(R.id.txtLikesTotal);
				holder.comments = (TextView) row.findViewById(R.id.txtComments);
				holder.follower = (TextView) row.findViewById(R.id.txtFollower);
				holder.following = (TextView) row.findViewById(R.id.txtFollowing);
				row.setTag(holder);
			} catch (Exception e) {
				return row;
			}
		}
		// Any failure while binding is logged and the row returned, which can leave it partly filled.
		try {
			InstaUser user = users.get(position);
			if (user.getProfilePicture() != null) {
				// The picture is drawn at 55 dp converted to pixels for the current display.
				fragment.imageLoader.display(user.getProfilePicture(), holder.profileImage, Utils.dpToPxFloat(fragment.getActivity(), 55.0F), true);
			} else {
				holder.profileImage.setImageDrawable(null);
			}
			if (user.getFullName() != null) {
				holder.fullName.setText(user.getFullName());
			} else {
				holder.fullName.setText("");
			}
			if (user.getUsername() != null) {
				holder.userName.setText(user.getUsername());
			} else {
				holder.userName.setText("");
			}
			// Type 3 shows getYouLikedCount with the likes plural: a count of 4 formats the plural
			// for 4 with the number 4, while 0 formats the zero plural with the no string and
			// keeps the plain heart. The comments line is hidden for this type.
			if (fragment.searchType == 3) {
				holder.likesTotal.setText(String.format(fragment.getResources().getQuantityString(R.plurals.likes_pl, user.getYouLikedCount()),
						user.getYouLikedCount() == 0 ? fragment.getString(R.string.no) : Integer.valueOf(user.getYouLikedCount())));
				if (user.getYouLikedCount() > 0) {
					holder.likesTotal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_on_mini, 0, 0, 0);
				} else {
					holder.likesTotal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_mini, 0, 0, 0);
				}
				holder.comments.setVisibility(View.GONE);
			} else if (fragment.searchType == 2) {
				// Type 2 formats both the likes and the comments count the same way, each
				// switching to the filled icon only above zero.
				holder.likesTotal.setText(String.format(fragment.getResources().getQuantityString(R.plurals.likes_pl, user.getLikesCount()),
						user.getLikesCount() == 0 ? fragment.getString(R.string.no) : Integer.valueOf(user.getLikesCount())));
				if (user.getLikesCount() > 0) {
					holder.likesTotal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_on_mini, 0, 0, 0);
				} else {
					holder.likesTotal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_mini, 0, 0, 0);
				}
				holder.comments.setText(String.format(fragment.getResources().getQuantityString(R.plurals.comments_pl, user.getCommentsCount()),
						user.getCommentsCount() == 0 ? fragment.getString(R.string.no) : Integer.valueOf(user.getCommentsCount())));
				if (user.getCommentsCount() > 0) {
					holder.comments.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_on_mini, 0, 0, 0);
				} else {
					holder.comments.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_mini, 0, 0, 0);
				}
			} else if (fragment.searchType == 1) {
				// Type 1 rows fetch stored totals on every bind, element 0 as likes and element 1
				// as comments, and keep them on the user; both count views stay hidden for this
				// type.
				ArrayList<Integer> counts = fragment.accountStore.getInvolvementTotals(user.getUserId(), fragment.loggedUserId);
				user.setLikesCount(counts.get(0).intValue());
				user.setCommentsCount(counts.get(1).intValue());
				holder.likesTotal.setVisibility(View.GONE);
				holder.comments.setVisibility(View.GONE);
			}
			// Only the value 1 counts as following; any other value shows the not-following text,
			// icon and stop color. The follower line below uses the same rule.
			if (user.getIsFollowing() == 1) {
				holder.following.setText(R.string.following);
				holder.following.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follower, 0, 0, 0);
				holder.following.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.start));
			} else {
				holder.following.setText(R.string.not_following);
				holder.following.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_not_follower, 0, 0, 0);
				holder.following.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.stop));
			}
			if (user.getIsFollower() == 1) {
				holder.follower.setText(R.string.follower);
				holder.follower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follower, 0, 0, 0);
				holder.follower.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.start));
			} else {
				holder.follower.setText(R.string.not_follower);
				holder.follower.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_not_follower, 0, 0, 0);
				holder.follower.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.stop));
			}
			// Only rows bound while isFreshLoad is true animate, so pages appended by load-more
			// appear without the slide.
			if (fragment.isFreshLoad) {
				Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_in_top);
				animation.setStartOffset(animationOffset);
				animationOffset += 50;
				row.setAnimation(animation);
				animation.start();
			}
		} catch (Exception e) {
			Log.e("SearchResultAdapter", "Failed to bind row " + position, e);
		}
		return row;
	}
}
