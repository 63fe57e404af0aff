/*
 * Shows a user's activity stats in a paged list. newInstance stores the user and the logged-in id
 * in the arguments. onCreateView reads them back and wires the back button, item clicks and
 * load-more callback. It then either reattaches an existing statsAdapter or starts a
 * LoadActivitiesTask for the first load. onDestroy cancels a task that is still running.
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
import android.widget.TextView;

import com.calsalin.trackgram.HomeActivity;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.LoadMoreListView;

@SuppressLint("NewApi")
public class UserStatsFragment extends BaseActionFragment {
	LoadMoreListView list;
	ActivityAdapter statsAdapter;
	ProgressBar progressBar;

	private TextView headerText;
	private ImageButton backButton;
	private TextView emptyView;

	com.calsalin.trackgram.helpers.ImageLoader userAdapter;

	LayoutInflater inflater;

	/**
	 * True only when onCreateView had to start a fresh load rather than reuse statsAdapter.
	 */
	boolean firstLoad;

	LoadActivitiesTask statsTask;

	String loggedUserId;

	com.calsalin.trackgram.model.InstaUser user;

	com.calsalin.trackgram.helpers.DatabaseHelper followStore;

	/**
	 * Page counter, starting at 1; nothing in this class advances it.
	 */
	int page = 1;

	/**
	 * Argument keys shared by newInstance and onCreateView.
	 */
	private static String userKey = "user";
	private static String loggedUserIdKey = "loggedUserId";

	/**
	 * Instantiate a new instance of the user stats fragment.
	 * @param user The user whose stats are to be displayed.
	 * @param loggedUserId The id of the logged user.
	 * @return A new instance of the user stats fragment.
	 */
	public static UserStatsFragment newInstance(com.calsalin.trackgram.model.InstaUser user, String loggedUserId) {
		UserStatsFragment fragment = new UserStatsFragment();

		Bundle args = new Bundle();
		args.putString(loggedUserIdKey, loggedUserId);
		args.putParcelable(userKey, user);

		fragment.setArguments(args);

		return fragment;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		com.calsalin.trackgram.helpers.AnalyticsHelper.logViewItem(getActivity(),
				HomeActivity.analyticsEnabled, "user_stats");

		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_user_stats, container,
				false);

		followStore = new com.calsalin.trackgram.helpers.DatabaseHelper(getActivity());

		headerText = (TextView) view.findViewById(R.id.txtHeader);
		progressBar = (ProgressBar) view.findViewById(R.id.spinner);

		backButton = (ImageButton) view.findViewById(R.id.btnBack);
		backButton.setOnClickListener(new ActionClickListener6(this));

		list = (LoadMoreListView) view.findViewById(R.id.list);
		list.setOnItemClickListener(new ItemClickListener3(this));

		emptyView = (TextView) view.findViewById(R.id.empty_list_view);
		list.setEmptyView(emptyView);

		userAdapter = new com.calsalin.trackgram.helpers.ImageLoader(getActivity());

		list.setOnLoadMoreListener(new LoadCallback(this));

		if (getArguments() != null) {
			user = getArguments().getParcelable(userKey);
			loggedUserId = getArguments().getString(loggedUserIdKey);
		}

		// Relies on the arguments from newInstance having supplied user above.
		headerText.setText(user.getUsername());

		// statsAdapter outlives the view, so a recreated view reuses the loaded rows instead of
		// fetching them again; it refreshes them only when AppState has accounts.
		if (statsAdapter != null) {
			firstLoad = false;

			list.setAdapter(statsAdapter);

			if (com.calsalin.trackgram.helpers.AppState.hasAccounts()) {
				statsAdapter.notifyDataSetChanged();
			}
		} else {
			firstLoad = true;

			statsTask = new LoadActivitiesTask(this);

			// From Honeycomb on, the thread pool lets this load run alongside other AsyncTasks
			// instead of queuing behind them; both branches pass the same three parameters.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				statsTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						user.getUserId(), loggedUserId, "true");
			} else {
				statsTask.execute(user.getUserId(), loggedUserId, "true");
			}
		}
		
		return view;
	}

	@Override
	public void onDestroy() {
		// Cancelling with interruption stops the load once the fragment is gone, and a task that
		// is already cancelled is skipped.
		if (statsTask != null && statsTask.isCancelled() == false) {
			statsTask.cancel(true);
		}

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
