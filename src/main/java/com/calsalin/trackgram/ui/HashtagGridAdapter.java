/*
 * Lays out hashtag media as rows of up to three square thumbnails for a list view. addItems
 * receives each loaded page and groups it into HashtagRow objects, first filling a partial last
 * row so that only the final row can be short. getView binds one row: it shows or hides the three
 * slots according to the row's size, loads the thumbnails through the fragment's image loader, and
 * attaches click handlers that send the tapped item back to the fragment. The thumbnail size is
 * fixed once, from the screen width.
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

public class HashtagGridAdapter extends BaseAdapter 
{

	/**
	 * Square thumbnail edge in pixels; it is used for both the layout params and the image
	 * loader's requested size.
	 */
	private final int thumbnailSize;
	final HashtagFragment fragment;
	
	@Override
	public Object getItem(int position) {
		return getRow(position);
	}
	
	public HashtagGridAdapter(HashtagFragment flex)
	{
		// The size is computed below from the activity's display, so the fragment must already be
		// attached. Example: a 1080 px wide display with 6 dp equal to 18 px gives (1080 - 18) / 3
		// = 354 px, and integer division drops any remainder.
		fragment = flex;
		// three thumbnails per row, screen width minus the spacing
		thumbnailSize = (fragment.getActivity().getWindowManager()
				.getDefaultDisplay().getWidth() - Utils.dpToPx(fragment.getActivity(), 6)) / 3;
		rows = new ArrayList<>();
	}
	/**
	 * Cuts the list into consecutive chunks of maxRows items, the last chunk possibly shorter; for
	 * example, 7 items with 3 give indexes 0–2, 3–5 and 6.
	 */
	private ArrayList<ArrayList<MediaItem>> splitIntoRows(ArrayList<MediaItem> largeList,int maxRows)
	{
        var arr=new ArrayList<ArrayList<MediaItem>>();
        int lastIndex = largeList.size();
        int startIndex=0;

        while(startIndex < lastIndex)
        {
            int endIndex = Math.min(lastIndex, startIndex+maxRows);   
            // subList is only a view of the source list, so each chunk is copied into its own
            // list, which addItems can later grow in place.
            arr.add(new ArrayList<>(largeList.subList(startIndex, endIndex)));
            startIndex+=maxRows;
        }
        return arr;
    }
	@Override
	public int getCount() {
		// The count is the number of rows, not the number of media items.
		return rows!=null?rows.size():0;
	}

	public HashtagRow getRow(int position)
	{
        return rows != null ? rows.get(position) : null;
    }
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Rows in display order; every row except possibly the last holds exactly three items, and
	 * addItems depends on that when it tops up the last row.
	 */
	private final ArrayList<HashtagRow> rows;
	
	/**
	 * Example: if the last row has 1 item and 5 arrive, two fill it to three and the other 3 form
	 * a new row; if it has 2 and 4 arrive, one fills it and 3 form a new row. The items used for
	 * topping up are removed from the passed list.
	 */
	public void addItems(ArrayList<MediaItem> items){
        if(items.isEmpty()) return;
        // New rows start from scratch when there is no row yet or the last row is full.
        if(rows.size() == 0 || rows.get(rows.size()-1).items.size() == 3) {
            for (ArrayList<MediaItem> row : splitIntoRows(items, 3))
                rows.add(new HashtagRow(fragment, row));
        }
        else{
            // fill up the incomplete last row before adding new rows
            if(rows.get(rows.size()-1).items.size() == 2 || items.size() == 1){
                // One item is taken when the last row has 2, or when the last row has 1 but only
                // one item arrived; in that case the row ends with 2.
                rows.get(rows.size()-1).items.add(items.get(0));
                items.remove(0);
            }
            else{
                // Otherwise the last row has 1 item and at least 2 arrived, so two items fill it
                // to three.
                rows.get(rows.size()-1).items.add(items.get(0));
                rows.get(rows.size()-1).items.add(items.get(1));
                // The two remove(0) calls drop the first two items, because the second call sees
                // the list after the first shift.
                items.remove(0);
                items.remove(0);
            }
            for (ArrayList<MediaItem> row : splitIntoRows(items, 3))
                rows.add(new HashtagRow(fragment, row));
        }
    }
	
	/**
	 * Binds the row at rowIndex. A fresh view is inflated and its three images are given square
	 * thumbnail params; a recycled view reuses the holder stored in its tag.
	 */
	@Override
	public View getView(int rowIndex, View view, ViewGroup viewGroup) {
		getItemViewType(rowIndex);
		var rowItems = rows.get(rowIndex).getItems();
		GridViewHolder holder = null;
		if (view == null) {
			holder = new GridViewHolder(this);
			view = fragment.inflater.inflate(R.layout.item_image_hashtags, null);
			holder.image1 = (ImageView) view.findViewById(R.id.img1);
			holder.image2 = (ImageView) view.findViewById(R.id.img2);
			holder.image3 = (ImageView) view.findViewById(R.id.img3);
			holder.image1.setLayoutParams(new FrameLayout.LayoutParams(thumbnailSize, thumbnailSize));
			holder.image2.setLayoutParams(new FrameLayout.LayoutParams(thumbnailSize, thumbnailSize));
			holder.image3.setLayoutParams(new FrameLayout.LayoutParams(thumbnailSize, thumbnailSize));
			holder.videoIcon1 = (ImageView) view.findViewById(R.id.imgVideo1);
			holder.videoIcon2 = (ImageView) view.findViewById(R.id.imgVideo2);
			holder.videoIcon3 = (ImageView) view.findViewById(R.id.imgVideo3);
			holder.userName1 = (TextView) view.findViewById(R.id.txtUserName1);
			holder.userName2 = (TextView) view.findViewById(R.id.txtUserName2);
			holder.userName3 = (TextView) view.findViewById(R.id.txtUserName3);
			holder.historyIcon1 = (ImageView) view.findViewById(R.id.imgHistory1);
			holder.historyIcon2 = (ImageView) view.findViewById(R.id.imgHistory2);
			holder.historyIcon3 = (ImageView) view.findViewById(R.id.imgHistory3);
			holder.date1 = (TextView) view.findViewById(R.id.txtDate1);
			holder.date2 = (TextView) view.findViewById(R.id.txtDate2);
			holder.date3 = (TextView) view.findViewById(R.id.txtDate3);
			holder.layout1 = (LinearLayout) view.findViewById(R.id.lay1);
			holder.layout2 = (LinearLayout) view.findViewById(R.id.lay2);
			holder.layout3 = (LinearLayout) view.findViewById(R.id.lay3);
			// The holder is keyed by the layout resource id, and the else branch must read it with
			// the same key.
			view.setTag(R.layout.item_image_hashtags, holder);
		} else {
			holder = (GridViewHolder) view.getTag(R.layout.item_image_hashtags);
		}
		
		if(rowItems!=null) {
            int count = rowItems.size();
            if (count > 0) {
                // Each branch sets every slot's visibility, because a recycled view may still show
                // the slots of a fuller row.
                if (count == 3) {
                    fragment.imageLoader.display(rowItems.get(2).getImages().getThumbnail().getUrl(), holder.image3, thumbnailSize, false);
                    fragment.imageLoader.display(rowItems.get(1).getImages().getThumbnail().getUrl(), holder.image2, thumbnailSize, false);
                    fragment.imageLoader.display(rowItems.get(0).getImages().getThumbnail().getUrl(), holder.image1, thumbnailSize, false);
                    holder.layout1.setVisibility(View.VISIBLE);
                    holder.layout2.setVisibility(View.VISIBLE);
                    holder.layout3.setVisibility(View.VISIBLE);
                    if(rowItems.get(2).isVideo())
                        holder.videoIcon3.setVisibility(View.VISIBLE);
                    else
                        holder.videoIcon3.setVisibility(View.GONE);
                    if(rowItems.get(1).isVideo())
                        holder.videoIcon2.setVisibility(View.VISIBLE);
                    else
                        holder.videoIcon2.setVisibility(View.GONE);
                    if(rowItems.get(0).isVideo())
                        holder.videoIcon1.setVisibility(View.VISIBLE);
                    else
                        holder.videoIcon1.setVisibility(View.GONE);
                    holder.userName1.setText("@" + rowItems.get(0).getUser().getUsername());
                    holder.userName2.setText("@" + rowItems.get(1).getUser().getUsername());
                    holder.userName3.setText("@" + rowItems.get(2).getUser().getUsername());
                    if(rowItems.get(0).getUser().isHasHistory())
                        holder.historyIcon1.setVisibility(View.VISIBLE);
                    else
                        holder.historyIcon1.setVisibility(View.GONE);
                    if(rowItems.get(1).getUser().isHasHistory())
                        holder.historyIcon2.setVisibility(View.VISIBLE);
                    else
                        holder.historyIcon2.setVisibility(View.GONE);
                    if(rowItems.get(2).getUser().isHasHistory())
                        holder.historyIcon3.setVisibility(View.VISIBLE);
                    else
                        holder.historyIcon3.setVisibility(View.GONE);
                    // Dates start as "-" so that a parse failure in the try below leaves a
                    // placeholder.
                    holder.date1.setText("-");
                    holder.date2.setText("-");
                    holder.date3.setText("-");
                    try {
                        // The created time is read as whole seconds and multiplied by 1000L to
                        // give the milliseconds that format expects; for example, 1400000000
                        // becomes 1400000000000. The output uses the default locale and time zone.
                        var sdf = new SimpleDateFormat("dd MMM yyyy");
                        holder.date1.setText(sdf.format(Long.valueOf(rowItems.get(0).getCreatedTime()) * 1000L));
                        holder.date2.setText(sdf.format(Long.valueOf(rowItems.get(1).getCreatedTime()) * 1000L));
                        holder.date3.setText(sdf.format(Long.valueOf(rowItems.get(2).getCreatedTime()) * 1000L));
                    } catch (Exception ignored) {
                        // On a parse failure the dates not yet set keep "-".
                    }
                } else if (count == 2) {
                    fragment.imageLoader.display(rowItems.get(0).getImages().getThumbnail().getUrl(), holder.image1, thumbnailSize, false);
                    fragment.imageLoader.display(rowItems.get(1).getImages().getThumbnail().getUrl(), holder.image2, thumbnailSize, false);
                    holder.layout1.setVisibility(View.VISIBLE);
                    holder.layout2.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the empty third slot's space in the layout.
                    holder.layout3.setVisibility(View.INVISIBLE);
                    if(rowItems.get(1).isVideo())
                        holder.videoIcon2.setVisibility(View.VISIBLE);
                    else
                        holder.videoIcon2.setVisibility(View.GONE);
                    if(rowItems.get(0).isVideo())
                        holder.videoIcon1.setVisibility(View.VISIBLE);
                    else
                        holder.videoIcon1.setVisibility(View.GONE);
                    holder.userName1.setText("@" + rowItems.get(0).getUser().getUsername());
                    holder.userName2.setText("@" + rowItems.get(1).getUser().getUsername());
                    if(rowItems.get(0).getUser().isHasHistory())
                        holder.historyIcon1.setVisibility(View.VISIBLE);
                    else
                        holder.historyIcon1.setVisibility(View.GONE);
                    if(rowItems.get(1).getUser().isHasHistory())
                        holder.historyIcon2.setVisibility(View.VISIBLE);
                    else
                        holder.historyIcon2.setVisibility(View.GONE);
                    holder.date1.setText("-");
                    holder.date2.setText("-");
                    try {
                        var sdf = new SimpleDateFormat("dd MMM yyyy");
                        holder.date1.setText(sdf.format(Long.valueOf(rowItems.get(0).getCreatedTime()) * 1000L));
                        holder.date2.setText(sdf.format(Long.valueOf(rowItems.get(1).getCreatedTime()) * 1000L));
                    } catch (Exception ignored) {
                    }
                } else {
                    // In a single-item row, slots 2 and 3 are reset to the placeholder drawable
                    // and hidden.
                    fragment.imageLoader.display(rowItems.get(0).getImages().getThumbnail().getUrl(), holder.image1, thumbnailSize, false);
                    holder.image2.setImageResource(R.drawable.image_loading_placeholder);
                    holder.image3.setImageResource(R.drawable.image_loading_placeholder);
                    holder.layout1.setVisibility(View.VISIBLE);
                    holder.layout2.setVisibility(View.INVISIBLE);
                    holder.layout3.setVisibility(View.INVISIBLE);
                    if(rowItems.get(0).isVideo())
                        holder.videoIcon1.setVisibility(View.VISIBLE);
                    else
                        holder.videoIcon1.setVisibility(View.GONE);
                    holder.userName1.setText("@" + rowItems.get(0).getUser().getUsername());
                    if(rowItems.get(0).getUser().isHasHistory())
                        holder.historyIcon1.setVisibility(View.VISIBLE);
                    else
                        holder.historyIcon1.setVisibility(View.GONE);
                    // In this branch date1 is not set to "-" beforehand; the catch sets it
                    // instead.
                    try {
                        var sdf = new SimpleDateFormat("dd MMM yyyy");
                        holder.date1.setText(sdf.format(Long.valueOf(rowItems.get(0).getCreatedTime()) * 1000L));
                    } catch (Exception ignored) {
                        holder.date1.setText("-");
                    }
                }
            }

			// The handlers are recreated on each bind so that each one holds this row's current
			// list; the handler for slot n reads item n-1.
			holder.image1.setOnClickListener(new FirstItemClick(this, rowItems));
            holder.image2.setOnClickListener(new SecondItemClick(this, rowItems));
            holder.image3.setOnClickListener(new ThirdItemClick(this, rowItems));
		}
		return view;
	}
}
