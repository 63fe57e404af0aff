/*
 * Screen listing one user's posts with statistics, loaded page by page by StatsLoadTask into
 * PostStatsAdapter. The fragment holds the state those classes share: page, adapter, loadTask,
 * currentFilter, maxY, the inflater and the image loader. LoadMoreListener3 starts further loads
 * while page is positive, SortSelectedListener resets page and adapter before a fresh load, and
 * onDestroy cancels any running task.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.calsalin.trackgram.HomeActivity;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AnalyticsHelper;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.ImageLoader;
import com.calsalin.trackgram.helpers.LoadMoreListView;
import com.calsalin.trackgram.model.SortPreferences;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class PostsStatsFragment extends BaseActionFragment {
	private static String userIdKey = "userid";
	DatabaseHelper monitorStore;
	LoadMoreListView postsList;
	/**
	 * Starts at 1; LoadMoreListener3 only loads more while it is above 0, and a new sort sets it
	 * back to 1.
	 */
	int page = 1;
	StatsLoadTask loadTask;
	PostStatsAdapter adapter;
	private ImageButton backButton;
	ImageButton sortButton;
	ImageLoader statsLoader;
	// progress bar for statistics fetching
	ProgressBar progressBar;
	/**
	 * Kept for PostStatsAdapter, which inflates its rows with it.
	 */
	LayoutInflater inflater;
	String userId;
	SortPreferences currentFilter;
	/**
	 * Top of every row's chart y axis, read by PostStatsAdapter; starts at 0.
	 */
	int maxY = 0;
	
	public static PostsStatsFragment newInstance(String userId) {
		PostsStatsFragment myFragment = new PostsStatsFragment();

		Bundle args = new Bundle();
		args.putString(userIdKey, userId);
		myFragment.setArguments(args);

		return myFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "post_stats");
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_posts_stats, container,
				false);
		
		statsLoader = new ImageLoader(getActivity());
		
		// Sort type and order come from the current user's saved settings; the enabled item list
		// is rebuilt with a fixed set of codes each time the view is created.
		currentFilter = new SortPreferences();
		currentFilter.setSortType(AppState.getCurrentUser().getMenuPostsStatsSortType());
		currentFilter.setSortOrder(AppState.getCurrentUser().getMenuPostsStatsSortOrder());
		currentFilter.setEnabledItems(new ArrayList<Integer>());
		currentFilter.getEnabledItems().add(Integer.valueOf(10));
		currentFilter.getEnabledItems().add(Integer.valueOf(1));
		currentFilter.getEnabledItems().add(Integer.valueOf(2));
		currentFilter.getEnabledItems().add(Integer.valueOf(3));
		currentFilter.getEnabledItems().add(Integer.valueOf(11));
		currentFilter.getEnabledItems().add(Integer.valueOf(7));
		currentFilter.getEnabledItems().add(Integer.valueOf(8));
		
		progressBar = (ProgressBar) view.findViewById(R.id.spinner);
		monitorStore = new DatabaseHelper(getActivity());
		backButton = (ImageButton) view.findViewById(R.id.btnBack);
		backButton.setOnClickListener(new BackClickListener3(this));

		sortButton = (ImageButton) view.findViewById(R.id.btnSort);
		sortButton.setOnClickListener(new SortClickListener(this));
		
		postsList = (LoadMoreListView) view.findViewById(R.id.grid);

		postsList.setOnLoadMoreListener(new LoadMoreListener3(this));
		postsList.setOnItemClickListener(new ItemClickListener4(this));
		
		if (getArguments() != null) {
			userId = getArguments().getString(userIdKey);
		}

		// An adapter kept from an earlier view is reused without reloading; otherwise a first
		// StatsLoadTask is started.
		if (adapter != null) {
			postsList.setAdapter(adapter);
		} else {
			postsList.setAdapter(adapter);
			loadTask = new StatsLoadTask(this);

			// From Honeycomb on AsyncTask runs serially by default, so the thread pool executor is
			// named to run this load in parallel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				loadTask.execute();
			}
		}

		return view;
	}

	@Override
	public void onDestroy() {
		// cancel(true) also interrupts the worker thread; it is skipped when the task was already
		// cancelled.
		if ((loadTask != null) && (!loadTask.isCancelled())) {
			loadTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
