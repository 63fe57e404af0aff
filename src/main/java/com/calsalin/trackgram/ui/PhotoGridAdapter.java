/*
 * List adapter that lays media out three per row. appendItems groups each incoming page into
 * PhotoRow objects, topping up a short last row before starting new ones. getView binds each row
 * to a recycled three-slot layout through a view holder. Each slot shows a square thumbnail a
 * third of the screen wide, a video marker, and either like and comment counts with markers or,
 * when the fragment shows liked posts, a sync-date label. Slots beyond the row's size are hidden,
 * and a tap on an image opens the matching item through the fragment.
 */
package com.calsalin.trackgram.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.MediaItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The photo adapter for the posts lists, showing 3 photos per row
 */
public class PhotoGridAdapter extends BaseAdapter {

	/**
	 * Package-visible so the slot click listeners can reach openPost. It also supplies the
	 * inflater, the imageLoader and the userLiked mode used when binding.
	 */
	final LikedPostsFragment fragment;
	
	/**
	 * appendItems keeps every row except the last one full, with three items.
	 */
	private final ArrayList<PhotoRow> rows;
	/**
	 * Side length in pixels of each square thumbnail. It is computed once from the screen width
	 * when the adapter is built.
	 */
	private final int itemWidth;

	/**
	 * The main constructor of the {@link PhotoGridAdapter} class
	 * @param fragment the parent liked posts fragment
	 */
	public PhotoGridAdapter(LikedPostsFragment fragment) {
		this.fragment = fragment;		
		// Integer division of the screen width minus 6dp. For example, a 1080px screen at density
		// 3, where 6dp is 18px, gives (1080 − 18) / 3 = 354px.
		this.itemWidth = (fragment.getActivity().getWindowManager().getDefaultDisplay().getWidth() - Utils.dpToPx(fragment.getActivity(), 6)) / 3;		
		rows = new ArrayList<PhotoRow>();
	}
	
	/**
	 * Cuts the list into consecutive chunks of max items, so 7 items with max 3 give sizes 3, 3,
	 * 1, and an empty list gives no chunks. Each subList is copied, because a view would let later
	 * adds to a row write back into the source list.
	 */
	private ArrayList<ArrayList<MediaItem>> splitIntoRows(ArrayList<MediaItem> media, int max){
	    ArrayList<ArrayList<MediaItem>> result = new ArrayList<ArrayList<MediaItem>>();
	    for(int i=0, j=media.size(); i < j; i+=max) {
	        result.add(new ArrayList<MediaItem>(media.subList(i, Math.min(j, i + max))));
	    }
	    return result;
	}

	@Override
	public int getCount() {
		return rows != null ? rows.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getRow(position);
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a position outside 0 to getCount() − 1.
	 */
	public PhotoRow getRow(int position){
		return rows != null ? rows.get(position) : null;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
     * Method that appends more photos to this adapter to be shown
     * @param items the list of items to append to the list
     */
    @SuppressWarnings("deprecation")
	public void appendItems(ArrayList<MediaItem> items){
    	// New rows are started only when there are none or the last row is full. Otherwise items
    	// are first moved from the front of the incoming list into the last row. For example, with
    	// 1 item in the last row and 5 arriving, two move up to make it 3, and the remaining 3
    	// form one new row. The caller's list is changed by the removals.
    	if(rows.size() == 0 || rows.get(rows.size() - 1).getItems().size() == 3){
    		for (ArrayList<MediaItem> arrayItems : splitIntoRows(items, 3)) {
				rows.add(new PhotoRow(fragment, arrayItems));
			}
    	}else{
    		// fill up the incomplete last row first
    		if(rows.get(rows.size() - 1).getItems().size() == 2){
    			// The item is added to the row and then removed from the incoming list, so the
    			// split below does not place it twice.
    			rows.get(rows.size() - 1).getItems().add(items.get(0));
    			items.remove(0);
    		}else{
    			// When the last row holds one item, two are moved up. If only one arrives, the
    			// second remove throws, the exception is caught and printed, and the row ends with
    			// two items and nothing left to split.
    			try{
	    			rows.get(rows.size() - 1).getItems().add(items.remove(0));
	    			rows.get(rows.size() - 1).getItems().add(items.remove(0));
    			}catch(Exception ex){
    				ex.printStackTrace();
    			}
    		}
    		for (ArrayList<MediaItem> arrayItems : splitIntoRows(items, 3)) {
				rows.add(new PhotoRow(fragment, arrayItems));
			}
    	}
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		getItemViewType(position);
		
		final ArrayList<MediaItem> items = rows.get(position).getItems();		
		GridViewHolder2 holder = null;
		
		// A layout is inflated only when nothing is recycled. Its holder is stored under the
		// layout id as tag key, so reused views skip findViewById, and each image is fixed to an
		// itemWidth square.
		if(convertView == null){
			holder = new GridViewHolder2(this);
			convertView = fragment.inflater.inflate(R.layout.item_image_detailed, null);
			holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
			holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
			holder.img3 = (ImageView) convertView.findViewById(R.id.img3);
			holder.img1.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemWidth));
			holder.img2.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemWidth));
			holder.img3.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemWidth));
			holder.imgVideo1 = (ImageView) convertView.findViewById(R.id.imgVideo1);
			holder.imgVideo2 = (ImageView) convertView.findViewById(R.id.imgVideo2);
			holder.imgVideo3 = (ImageView) convertView.findViewById(R.id.imgVideo3);
			holder.txtLikes1 = (TextView) convertView.findViewById(R.id.txtLikes1);
			holder.txtLikes2 = (TextView) convertView.findViewById(R.id.txtLikes2);
			holder.txtLikes3 = (TextView) convertView.findViewById(R.id.txtLikes3);
			holder.txtComments1 = (TextView) convertView.findViewById(R.id.txtComments1);
			holder.txtComments2 = (TextView) convertView.findViewById(R.id.txtComments2);
			holder.txtComments3 = (TextView) convertView.findViewById(R.id.txtComments3);
			holder.txtDate1 = (TextView) convertView.findViewById(R.id.txtDate1);
			holder.txtDate2 = (TextView) convertView.findViewById(R.id.txtDate2);
			holder.txtDate3 = (TextView) convertView.findViewById(R.id.txtDate3);
			holder.lay1 = (LinearLayout) convertView.findViewById(R.id.lay1);
			holder.lay2 = (LinearLayout) convertView.findViewById(R.id.lay2);
			holder.lay3 = (LinearLayout) convertView.findViewById(R.id.lay3);
			holder.imgLiked1 = (TextView) convertView.findViewById(R.id.imgLiked1);
			holder.imgCommented1 = (TextView) convertView.findViewById(R.id.imgCommented1);				
			holder.imgLiked2 = (TextView) convertView.findViewById(R.id.imgLiked2);
			holder.imgCommented2 = (TextView) convertView.findViewById(R.id.imgCommented2);
			holder.imgLiked3 = (TextView) convertView.findViewById(R.id.imgLiked3);				
			holder.imgCommented3 = (TextView) convertView.findViewById(R.id.imgCommented3);
			convertView.setTag(R.layout.item_image_detailed, holder);
		}else{
			// A recycled view must have come from this branch, or the cast finds no holder under
			// that key.
			holder = (GridViewHolder2) convertView.getTag(R.layout.item_image_detailed);
		}
		
		// A recycled view may come from a row of a different size, so each branch below sets slot
		// and marker visibility itself.
		if(items != null){
			if(items.size() > 0){
				if(items.size() == 3){
					
					fragment.imageLoader.display(items.get(2).getImages().getThumbnail().getUrl(), holder.img3, itemWidth, false);
					
					fragment.imageLoader.display(items.get(1).getImages().getThumbnail().getUrl(), holder.img2, itemWidth, false);
					
					fragment.imageLoader.display(items.get(0).getImages().getThumbnail().getUrl(), holder.img1, itemWidth, false);
					
					holder.img1.setVisibility(View.VISIBLE);
					holder.img2.setVisibility(View.VISIBLE);
					holder.img3.setVisibility(View.VISIBLE);
					holder.lay1.setVisibility(View.VISIBLE);
					holder.lay2.setVisibility(View.VISIBLE);
					holder.lay3.setVisibility(View.VISIBLE);
					
					holder.imgVideo3.setVisibility(items.get(2).isVideo() ? View.VISIBLE : View.GONE);
					
					holder.imgVideo2.setVisibility(items.get(1).isVideo() ? View.VISIBLE : View.GONE);
					
					holder.imgVideo1.setVisibility(items.get(0).isVideo() ? View.VISIBLE : View.GONE);
					
					if (fragment.userLiked) {
						// liked posts show the sync date instead of likes and comments
						holder.imgCommented3.setVisibility(View.GONE);
						// Passing zeros removes any compound drawables from the like label,
						// leaving only the text.
						holder.txtLikes3.setText(R.string.like_synced_at);
						holder.txtLikes3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						holder.txtComments3.setVisibility(View.GONE);
						holder.txtDate3.setText(new SimpleDateFormat("dd MMM yyyy").format(items.get(2).getCreatedTimeLong()));
						
						holder.imgCommented2.setVisibility(View.GONE);
						holder.txtLikes2.setText(R.string.like_synced_at);
						holder.txtLikes2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						holder.txtComments2.setVisibility(View.GONE);
						holder.txtDate2.setText(new SimpleDateFormat("dd MMM yyyy").format(items.get(1).getCreatedTimeLong()));
						
						holder.imgCommented1.setVisibility(View.GONE);
						holder.txtLikes1.setText(R.string.like_synced_at);
						holder.txtLikes1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						holder.txtComments1.setVisibility(View.GONE);
						holder.txtDate1.setText(new SimpleDateFormat("dd MMM yyyy").format(items.get(0).getCreatedTimeLong()));
					} else {
						// Here the created time is read as seconds and multiplied by 1000, because
						// SimpleDateFormat takes milliseconds. For example, 1500000000 becomes
						// 1500000000000 ms. The liked-posts branch passes the value without
						// scaling.
						holder.txtDate3.setText(new SimpleDateFormat("dd MMM yyyy").format(items.get(2)
								.getCreatedTimeLong() * 1000));
						// The label text comes from the likes object's count, while the liked
						// marker below is driven by getLikesNo.
						holder.txtLikes3.setText(String.valueOf(items.get(2).getLikes().getCount()));
						holder.txtComments3.setText(String.valueOf(items.get(2).getComments().getCount()));

						holder.txtDate2.setText(new SimpleDateFormat("dd MMM yyyy").format(items.get(1)
								.getCreatedTimeLong() * 1000));
						holder.txtLikes2.setText(String.valueOf(items.get(1).getLikes().getCount()));
						holder.txtComments2.setText(String.valueOf(items.get(1).getComments().getCount()));

						holder.txtDate1.setText(new SimpleDateFormat("dd MMM yyyy").format(items.get(0)
								.getCreatedTimeLong() * 1000));
						holder.txtLikes1.setText(String.valueOf(items.get(0).getLikes().getCount()));
						holder.txtComments1.setText(String.valueOf(items.get(0).getComments().getCount()));
	
						// Markers appear only for a positive count, so a count of 0 hides the
						// marker.
						if(items.get(2).getLikesNo() > 0){
							holder.imgLiked3.setVisibility(View.VISIBLE);
						}else{
							holder.imgLiked3.setVisibility(View.GONE);
						}					
						if(items.get(1).getLikesNo() > 0){
							holder.imgLiked2.setVisibility(View.VISIBLE);
						}else{
							holder.imgLiked2.setVisibility(View.GONE);
						}					
						if(items.get(0).getLikesNo() > 0){
							holder.imgLiked1.setVisibility(View.VISIBLE);
						}else{
							holder.imgLiked1.setVisibility(View.GONE);
						}					
						if(items.get(2).getCommentsNo() > 0){
							holder.imgCommented3.setVisibility(View.VISIBLE);
							
							// The count shows only above one comment; one comment shows the
							// marker alone.
							holder.imgCommented3.setText(items.get(2).getCommentsNo() > 1 ? String.valueOf(items.get(2).getCommentsNo()) : "");
						}else{
							holder.imgCommented3.setVisibility(View.GONE);
						}					
						if(items.get(1).getCommentsNo() > 0){
							holder.imgCommented2.setVisibility(View.VISIBLE);
							
							holder.imgCommented2.setText(items.get(1).getCommentsNo() > 1 ? String.valueOf(items.get(1).getCommentsNo()) : "");
						}else{
							holder.imgCommented2.setVisibility(View.GONE);
						}					
						if(items.get(0).getCommentsNo() > 0){
							holder.imgCommented1.setVisibility(View.VISIBLE);
							
							holder.imgCommented1.setText(items.get(0).getCommentsNo() > 1 ? String.valueOf(items.get(0).getCommentsNo()) : "");
						}else{
							holder.imgCommented1.setVisibility(View.GONE);
						}
					}
				}else if(items.size() == 2){
					
					// In a two-item row the third slot's layout is gone and its image is
					// invisible. Invisible views receive no taps, so the index-2 listener set on
					// it below never fires for this row.
					holder.lay3.setVisibility(View.GONE);
					holder.lay1.setVisibility(View.VISIBLE);
					holder.lay2.setVisibility(View.VISIBLE);
					
					fragment.imageLoader.display(items.get(0).getImages().getThumbnail().getUrl(), holder.img1, itemWidth, false);
					
					fragment.imageLoader.display(items.get(1).getImages().getThumbnail().getUrl(), holder.img2, itemWidth, false);
										
					holder.img1.setVisibility(View.VISIBLE);
					holder.img2.setVisibility(View.VISIBLE);
					holder.img3.setVisibility(View.INVISIBLE);
					holder.imgVideo3.setVisibility(View.GONE);
					
					holder.imgVideo2.setVisibility(items.get(1).isVideo() ? View.VISIBLE : View.GONE);
					
					holder.imgVideo1.setVisibility(items.get(0).isVideo() ? View.VISIBLE : View.GONE);
					
					if (fragment.userLiked) {
						holder.imgCommented2.setVisibility(View.GONE);
						holder.txtLikes2.setText(R.string.like_synced_at);
						holder.txtLikes2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						holder.txtComments2.setVisibility(View.GONE);
						holder.txtDate2.setText(new SimpleDateFormat("dd MMM yyyy").format(items.get(1).getCreatedTimeLong()));
						
						holder.imgCommented1.setVisibility(View.GONE);
						holder.txtLikes1.setText(R.string.like_synced_at);
						holder.txtLikes1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						holder.txtComments1.setVisibility(View.GONE);
						holder.txtDate1.setText(new SimpleDateFormat("dd MMM yyyy").format(items.get(0).getCreatedTimeLong()));
					} else {
						holder.txtDate2.setText(new SimpleDateFormat("dd MMM yyyy").format(items.get(1)
								.getCreatedTimeLong() * 1000));
						holder.txtLikes2.setText(String.valueOf(items.get(1).getLikes().getCount()));
						holder.txtComments2.setText(String.valueOf(items.get(1).getComments().getCount()));
						holder.txtDate1.setText(new SimpleDateFormat("dd MMM yyyy").format(items.get(0)
								.getCreatedTimeLong() * 1000));
						holder.txtLikes1.setText(String.valueOf(items.get(0).getLikes().getCount()));
						holder.txtComments1.setText(String.valueOf(items.get(0).getComments().getCount()));
	
						if(items.get(1).getLikesNo() > 0){
							holder.imgLiked2.setVisibility(View.VISIBLE);
						}else{
							holder.imgLiked2.setVisibility(View.GONE);
						}					
						if(items.get(0).getLikesNo() > 0){
							holder.imgLiked1.setVisibility(View.VISIBLE);
						}else{
							holder.imgLiked1.setVisibility(View.GONE);
						}					
						if(items.get(1).getCommentsNo() > 0){
							holder.imgCommented2.setVisibility(View.VISIBLE);
							
							holder.imgCommented2.setText(items.get(1).getCommentsNo() > 1 ? String.valueOf(items.get(1).getCommentsNo()) : "");
						}else{
							holder.imgCommented2.setVisibility(View.GONE);
						}					
						if(items.get(0).getCommentsNo() > 0){
							holder.imgCommented1.setVisibility(View.VISIBLE);
							
							holder.imgCommented1.setText(items.get(0).getCommentsNo() > 1 ? String.valueOf(items.get(0).getCommentsNo()) : "");
						}else{
							holder.imgCommented1.setVisibility(View.GONE);
						}
					}
				}else{
					
					// A single-item row hides both the second and third slots' layouts.
					holder.lay2.setVisibility(View.GONE);
					holder.lay3.setVisibility(View.GONE);
					
					fragment.imageLoader.display(items.get(0).getImages().getThumbnail().getUrl(),
							holder.img1, itemWidth, false);
					
					// Placeholders replace thumbnails left over from a recycled row in the hidden
					// slots.
					holder.img2.setImageResource(R.drawable.image_loading_placeholder);
					holder.img3.setImageResource(R.drawable.image_loading_placeholder);
					
					holder.img1.setVisibility(View.VISIBLE);
					holder.img2.setVisibility(View.INVISIBLE);
					holder.img3.setVisibility(View.INVISIBLE);
					holder.imgVideo2.setVisibility(View.GONE);
					holder.imgVideo3.setVisibility(View.GONE);
					
					holder.imgVideo1.setVisibility(items.get(0).isVideo() ? View.VISIBLE : View.GONE);
					
					if (fragment.userLiked) {
						holder.imgCommented1.setVisibility(View.GONE);
						holder.txtLikes1.setText(R.string.like_synced_at);
						holder.txtLikes1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						holder.txtComments1.setVisibility(View.GONE);
						holder.txtDate1.setText(new SimpleDateFormat("dd MMM yyyy").format(items.get(0).getCreatedTimeLong()));
					} else {
						holder.txtDate1.setText(new SimpleDateFormat("dd MMM yyyy").format(items.get(0)
								.getCreatedTimeLong() * 1000));
						holder.txtLikes1.setText(String.valueOf(items.get(0).getLikes().getCount()));
						holder.txtComments1.setText(String.valueOf(items.get(0).getComments().getCount()));
	
						if(items.get(0).getLikesNo() > 0){
							holder.imgLiked1.setVisibility(View.VISIBLE);
						}else{
							holder.imgLiked1.setVisibility(View.GONE);
						}					
						if(items.get(0).getCommentsNo() > 0){
							holder.imgCommented1.setVisibility(View.VISIBLE);
							
							holder.imgCommented1.setText(items.get(0).getCommentsNo() > 1 ? String.valueOf(items.get(0).getCommentsNo()) : "");
						}else{
							holder.imgCommented1.setVisibility(View.GONE);
						}
					}
				}
			}
			
			// Listeners are created again on each bind, so they hold this row's list rather than
			// one from a previous binding. Each listener reads a fixed index of the list when
			// tapped.
			holder.img1.setOnClickListener(new PhotoClickListener1(this, items));
			
			holder.img2.setOnClickListener(new PhotoClickListener2(this, items));
	
			holder.img3.setOnClickListener(new PhotoClickListener3(this, items));
		}

		return convertView;
	}

}
