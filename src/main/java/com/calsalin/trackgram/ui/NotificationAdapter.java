/*
 * Binds a list of Automation summaries to the rows of the notification dialog's list. Each row
 * shows the item's profile picture, loaded through the owning dialog's image loader and URL
 * helper, its title tag, and one counter section for each recognised operation label. Rows keep a
 * NotificationViewHolder in their view tag, so child views are looked up only when a row is first
 * inflated.
 */
package com.calsalin.trackgram.ui;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.Automation;
import com.calsalin.trackgram.model.Notification;

import java.util.ArrayList;

class NotificationAdapter extends BaseAdapter {
	/**
	 * The dialog supplies the image loader, the URL helper and the localized label strings during
	 * binding, so it must have created imageLoader and urlHelper before the first getView.
	 */
	final NotificationDialog owner;
	private LayoutInflater inflater=null;
	/**
	 * May be null, and getCount then reports 0. The constructor takes a raw list, so elements are
	 * treated as Automation only when getView reads them.
	 */
	ArrayList<Automation> items;
	
	public NotificationAdapter(NotificationDialog owner, ArrayList items, LayoutInflater inflater){
		this.owner = owner;
		this.items=items;
		this.inflater=inflater;
	}
	
	@Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	public Automation getNotification(int index) {
		// Returns null when there is no list. An index outside the list throws.
		return (items != null) ? items.get(index) : null;
	}
	
	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an id follows the position, not the item, when the list
		// changes.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return getNotification(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		try{
			NotificationViewHolder holder;
			// A recycled row already carries its holder in the tag set below. A new row is
			// inflated and its child views are looked up once.
			if(convertView!=null){
				holder=(NotificationViewHolder)vi.getTag();
			} else {
				vi = inflater.inflate(R.layout.item_notification_content, null);
				holder=new NotificationViewHolder(this);
				holder.contentLayout = (LinearLayout) vi.findViewById(R.id.layContent);
				holder.profileImage = (ImageView) vi.findViewById(R.id.imgProfileImage);
				holder.userName = (TextView) vi.findViewById(R.id.txtUserName);
				holder.newFollowersLayout = (LinearLayout) vi.findViewById(R.id.layNewFollowers);
				holder.unfollowersLayout = (LinearLayout) vi.findViewById(R.id.layUnFollowers);
				holder.blockersLayout = (LinearLayout) vi.findViewById(R.id.layBlockers);
				holder.processedLikesLayout = (LinearLayout) vi.findViewById(R.id.layProcessedLikes);
				holder.processedCommentsLayout = (LinearLayout) vi.findViewById(R.id.layProcessedComments);
				holder.processedLikedLayout = (LinearLayout) vi.findViewById(R.id.layProcessedLiked);

				holder.newFollowersText = (TextView) vi.findViewById(R.id.txtNewFollowers);
				holder.unfollowersText = (TextView) vi.findViewById(R.id.txtUnFollowers);
				holder.blockersText = (TextView) vi.findViewById(R.id.txtBlockers);
				holder.processedLikesText = (TextView) vi.findViewById(R.id.txtProcessedLikes);
				holder.processedCommentsText = (TextView) vi.findViewById(R.id.txtProcessedComments);
				holder.processedLikedText = (TextView) vi.findViewById(R.id.txtProcessedLiked);
				vi.setTag(holder);
			}
			Automation item = items.get(position);

			// The picture size is 35 dp converted to pixels for the owning activity.
			owner.imageLoader.display(owner.urlHelper.getProfilePictureById(item.getId()), holder.profileImage, Utils.dpToPxFloat(owner.getActivity(),35), true);
			// Clearing the title when it is null keeps a recycled row from showing the previous
			// item's name.
			if(item.getTitleTag() != null){
				holder.userName.setText(item.getTitleTag());
			}else{
				holder.userName.setText("");
			}
			// Every counter section is hidden first, so a recycled row shows only the current
			// item's operations. The loop below reopens the matching ones.
			holder.newFollowersLayout.setVisibility(View.GONE);
			holder.unfollowersLayout.setVisibility(View.GONE);
			holder.blockersLayout.setVisibility(View.GONE);
			holder.processedLikesLayout.setVisibility(View.GONE);
			holder.processedCommentsLayout.setVisibility(View.GONE);
			holder.processedLikedLayout.setVisibility(View.GONE);
			// Each operation's label is compared, ignoring case, with the localized strings, and
			// the first matching branch shows its section and writes the number. Labels that match
			// nothing are ignored, and if two operations share a label the later number stays.
			// Example: an operation labelled with the new-followers string and number 3 makes that
			// section visible with the text "3".
			for(Notification notificationRow : item.getOperations()){
				if(notificationRow.getValue().equalsIgnoreCase(owner.getString(R.string.new_followers))){
					holder.newFollowersLayout.setVisibility(View.VISIBLE);
					holder.newFollowersText.setText(String.valueOf(notificationRow.getNumber()));
				}else if(notificationRow.getValue().equalsIgnoreCase(owner.getString(R.string.unfollowed))){
					holder.unfollowersLayout.setVisibility(View.VISIBLE);
					holder.unfollowersText.setText(String.valueOf(notificationRow.getNumber()));
				}else if(notificationRow.getValue().equalsIgnoreCase(owner.getString(R.string.blocked2))){
					holder.blockersLayout.setVisibility(View.VISIBLE);
					holder.blockersText.setText(String.valueOf(notificationRow.getNumber()));
				}else if(notificationRow.getValue().equalsIgnoreCase(owner.getString(R.string.processed_new_likes2))){
					holder.processedLikesLayout.setVisibility(View.VISIBLE);
					holder.processedLikesText.setText(String.valueOf(notificationRow.getNumber()));
				}else if(notificationRow.getValue().equalsIgnoreCase(owner.getString(R.string.processed_new_comments2))){
					holder.processedCommentsLayout.setVisibility(View.VISIBLE);
					holder.processedCommentsText.setText(String.valueOf(notificationRow.getNumber()));
				}else if(notificationRow.getValue().equalsIgnoreCase(owner.getString(R.string.processed_new_you_liked2))){
					holder.processedLikedLayout.setVisibility(View.VISIBLE);
					holder.processedLikedText.setText(String.valueOf(notificationRow.getNumber()));
				}

			}
			
		}catch(Exception e){
			// Any binding failure is logged with the row position, and the view is still returned,
			// possibly only partly bound.
			Log.e("NotificationAdapter", "Failed to bind notification row " + position, e);
		}
		
		return vi;
	}
}
