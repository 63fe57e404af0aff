/*
 * Shows the media posted under one hashtag as a paged grid of three items per row. newInstance
 * stores the hashtag, access token and user id as arguments, and onCreateView reads them back and
 * wires the back button and the load-more listener. On first creation it builds the adapter and
 * starts a HashtagLoadTask, whose result reaches bindResponse. The cursor, token, user id,
 * database helper and image loader are shared with the task, adapter and listener.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AppConstants;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.ImageLoader;
import com.calsalin.trackgram.helpers.LoadMoreListView;
import com.calsalin.trackgram.model.Hashtag;
import com.calsalin.trackgram.model.MediaItem;
import com.calsalin.trackgram.model.UsersResponse;

@SuppressLint("NewApi")
public class HashtagFragment extends BaseActionFragment 
{
	static String userIdKey = "userid";

	private Button backButton;
	private TextView headerText;
	LoadMoreListView gridView;
	private UsersResponse response=null;
	private HashtagGridAdapter adapter;
	Hashtag hashtag;
	String cursor;
	LayoutInflater inflater;
	String accessToken, userId;
	ImageLoader imageLoader;
	HashtagLoadTask loadTask;
	DatabaseHelper mediaHelper;
	
	public static HashtagFragment newInstance(Hashtag hashtag, String accessToken, String userId)
	{
		var fragment = new HashtagFragment();
		var bundle = new Bundle();
		bundle.putParcelable(AppConstants.hashtagKey, hashtag);
		bundle.putString("accessToken", accessToken);
		bundle.putString(userIdKey, userId);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Called with a loaded page; it keeps the response, appends its media to the adapter (topping
	 * up a partial last row first) and redraws the list.
	 */
	public void bindResponse(UsersResponse result) {
		response = result;
		adapter.addItems(response.getData());
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		mediaHelper = new DatabaseHelper(getActivity());
		this.inflater = inflater;
		var v = inflater.inflate(R.layout.fragment_hashtag_details, container, false);  
		imageLoader = new ImageLoader(getActivity());
		backButton = (Button) v.findViewById(R.id.btnBack);
		backButton.setOnClickListener(new BackButtonClick(this));
		headerText = (TextView) v.findViewById(R.id.txtHeader);
		gridView = (LoadMoreListView) v.findViewById(R.id.grid);	
		gridView.setOnLoadMoreListener(new LoadMoreListener(this));
		if(getArguments()!=null)
		{
			accessToken = getArguments().getString("accessToken");
			hashtag = getArguments().getParcelable(AppConstants.hashtagKey);
			userId = getArguments().getString(userIdKey);
		}
		// An adapter that survives a view re-creation is reattached with its rows, so no new
		// first-page load is started.
		if(adapter!=null) {
			gridView.setAdapter(adapter);
			headerText.setText("#" + hashtag.getName());
		}
		else {
			adapter = new HashtagGridAdapter(this);
			headerText.setText("#" + hashtag.getName());
			gridView.setAdapter(adapter);
			loadTask = new HashtagLoadTask(this);
			// From API level 11 on, the task runs on the thread pool executor; older versions use
			// execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				loadTask.execute();
			}
		}
		return v;
	}
	
	/**
	 * Reports a tapped media item to the listener as operation action 191, with the item under
	 * "item"; the three thumbnail click handlers call this.
	 */
	void dispatchItemAction(MediaItem result) {
		var extra = new Bundle();
		extra.putInt("operationAction", 191);
		extra.putParcelable("item", result);
		listener.onOperation(getTag(), extra);
	}

	@Override
	public void onDestroy() {
		// Cancelling a running load makes AsyncTask call onCancelled instead of onPostExecute, so
		// no page is bound after the fragment is destroyed.
		if(loadTask!=null && !loadTask.isCancelled())
			loadTask.cancel(true);
		super.onDestroy();
	}
}
