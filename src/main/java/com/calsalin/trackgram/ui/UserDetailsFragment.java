/*
 * Shows one user's profile: a header with the username, action buttons and a color swatch above a
 * load-more list fed by ProfileAdapter. newInstance stores the user, the logged-in id, the token
 * and the popup flag as arguments, and onCreateView reads them back. onCreateView also wires each
 * button to a listener that reaches back through package-private fields, and on first creation
 * builds the adapter and starts AccountLoadTask. Back, liked, stats and item actions go to the
 * host as operation bundles through listener, while like toggling and relationship changes run as
 * background tasks that onDestroy cancels. recordTap times relationship changes and warns when
 * they come too fast.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalin.trackgram.HomeActivity;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.ScreenTag;
import com.calsalin.trackgram.customviews.MyColorView;
import com.calsalin.trackgram.helpers.AnalyticsHelper;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.ImageLoader;
import com.calsalin.trackgram.helpers.LoadMoreListView;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.InteractUser;
import com.calsalin.trackgram.model.MediaItem;
import com.calsalin.trackgram.model.UsersResponse;

import java.util.ArrayList;

/**
 * Fragment that displays the user details
 */
@SuppressLint("NewApi")
public class UserDetailsFragment extends BaseActionFragment {

	/**
	 * Argument keys shared by newInstance and onCreateView, so both must use the same strings.
	 */
	final static private String userKey = "user";
	final static private String userIdKey = "userid";
	final static private String accessTokenKey = "accessToken";
	final static private String allowKey = "allow";

	/**
	 * The last response passed to setOperationHandler.
	 */
	UsersResponse operationHandler;
	/**
	 * markItem refuses to run while this flag or busy is true.
	 */
	boolean loading = false;

	String accessToken;
	/**
	 * The profile being shown, read from the arguments, and null if no arguments were given.
	 */
	InstaUser user;

	/**
	 * Only the latest task started by toggleBlock is held here for onDestroy to cancel.
	 */
	ProfileRelationshipTask relationshipTask;
	private LikeToggleTask markTask;

	/**
	 * Kept across view recreation, and onCreateView reuses it instead of reloading whenever it is
	 * non-null.
	 */
	ProfileAdapter adapter;

	/**
	 * Id of the logged-in user, compared with the profile's id for ownProfile and passed to the
	 * cache calls.
	 */
	String userId;
	String nextCursor;
	boolean hasMore;

	/**
	 * Popup flag from the arguments, sent along with each item action.
	 */
	boolean allow;
	boolean busy;
	/**
	 * True when the profile's id matches userId ignoring case, and false when user or its id is
	 * null.
	 */
	boolean ownProfile;

	LayoutInflater inflater;

	LoadMoreListView gridView;
	ProgressBar spinner;

	DatabaseHelper cacheHelper;

	TextView titleText;

	private ImageButton backButton, likedButton, instagramButton, statsButton;
	LinearLayout buttonLayout;
	MyColorView colorView;

	ImageLoader dataHelper;

	private AccountLoadTask loadTask;
	PostsLoadTask refreshTask;

	/**
	 * One entry per toggleBlock call, holding its time and the whole seconds since the previous
	 * call, and cleared on pause and after a warning.
	 */
	private ArrayList<InteractUser> tapTimes;
	private float averageInterval;

	/**
	 * Method to create a new instance of the fragment
	 * 
	 * @param user The User object containing the details of the user
	 * @param userId The user details of the user that is logged in
	 * 
	 * @return The UserDetailsFragment instance
	 */
	public static UserDetailsFragment newInstance(InstaUser user, String userId, String accessToken, boolean allowPopups) {
		final UserDetailsFragment f = new UserDetailsFragment();

		// Fragment arguments are restored by the framework when the fragment is recreated, so the
		// inputs live here rather than only in fields.
		final Bundle args = new Bundle();
		args.putParcelable(userKey, user);
		args.putString(userIdKey, userId);
		args.putString(accessTokenKey, accessToken);
		args.putBoolean(allowKey, allowPopups);

		f.setArguments(args);
		return f;
	}

	/**
	 * Attach the response rows to the adapter for data refresh
	 * 
	 * @param data The UsersResponse that was retrieved
	 */
	public void setOperationHandler(UsersResponse data) {
		this.operationHandler = data;
		// Needs adapter, so this must be called after onCreateView has created it.
		this.adapter.addRows(this.operationHandler.getData());
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On Lollipop and later, the window draws black status and navigation bars instead of a
		// translucent status bar.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getActivity().getWindow().setNavigationBarColor(Color.BLACK);
			getActivity().getWindow().setStatusBarColor(Color.BLACK);
		}

		AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "user_details");

		if (getArguments() != null) {
			accessToken = getArguments().getString(accessTokenKey);
			user = getArguments().getParcelable(userKey);
			userId = getArguments().getString(userIdKey);
			allow = getArguments().getBoolean(allowKey);
		}

		// For example, profile id "ABC" and userId "abc" count as the user's own profile.
		if ((user != null) && (user.getUserId() != null) && user.getUserId().equalsIgnoreCase(userId))
			ownProfile = true; // set own profile if we can

		this.inflater = inflater;
		final View v = inflater.inflate(R.layout.fragment_user_details, container, false);

		dataHelper = new ImageLoader(getActivity());

		titleText = (TextView) v.findViewById(R.id.txtHeader);

		buttonLayout = (LinearLayout) v.findViewById(R.id.layButtons);
		spinner = (ProgressBar) v.findViewById(R.id.spinner);

		cacheHelper = new DatabaseHelper(getActivity());

		backButton = (ImageButton) v.findViewById(R.id.btnBack);
		backButton.setOnClickListener(new BackClickListener7(this));

		likedButton = (ImageButton) v.findViewById(R.id.btnLiked);
		likedButton.setOnClickListener(new LikedClickListener(this));

		statsButton = (ImageButton) v.findViewById(R.id.btnStats);
		statsButton.setOnClickListener(new StatsClickListener(this));

		instagramButton = (ImageButton) v.findViewById(R.id.btnOpenOnInstagram);
		instagramButton.setOnClickListener(new InstagramClickListener2(this));

		colorView = (MyColorView) v.findViewById(R.id.btnColor);
		colorView.setOnClickListener(new ColorClickListener2(this));
		// Starts white, and setColor changes it only for non-zero colors.
		colorView.setColor(Color.WHITE);

		gridView = (LoadMoreListView) v.findViewById(R.id.grid);
		// Reaching the end of the list is handled by ProfileLoadListener.
		gridView.setOnLoadMoreListener(new ProfileLoadListener(this));

		// Reached when the fragment instance survived but its view was rebuilt, so the existing
		// rows are reattached and nothing reloads.
		if (adapter != null) {
			gridView.setAdapter(adapter);
			if (user != null) {
				titleText.setText(user.getUsername());
			}

			// Rows are redrawn only once AppState holds accounts.
			if (AppState.getAccounts() != null) {
				adapter.notifyDataSetChanged();
			}
		} else {
			adapter = new ProfileAdapter(this);
			if (user != null) {
				// The header also receives activity-history HTML that cacheHelper builds from both
				// user ids.
				adapter.setUserInfo(user.getUserId(), user.getUsername(), user.getProfilePicture(), user.getBio(), cacheHelper.buildActivityHistoryHtml(user.getUserId(), userId, getActivity()));
			}

			adapter.notifyDataSetChanged();
			if (user != null) {
				titleText.setText(user.getUsername());
			}

			gridView.setAdapter(adapter);

			loadTask = new AccountLoadTask(this);
			// From Honeycomb on, execute() runs tasks one at a time, so the thread pool lets this
			// load run alongside other AsyncTasks.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				loadTask.execute();
			}
		}

		return v;
	}

	void sendItemAction(MediaItem item) {
		final Bundle b = new Bundle();
		// Operation 191 carries the tapped item and the popup flag.
		b.putInt("operationAction", 191);
		b.putParcelable("item", item);
		b.putBoolean("allow", allow);

		listener.onOperation(getTag(), b);
	}

	void markItem(MediaItem item) {
		// For example, with a load in progress a tap only shows the wait toast and leaves the item
		// untouched.
		if (loading || busy) {
			Toast.makeText(getActivity(), getString(R.string.wait), Toast.LENGTH_SHORT).show();
			return;
		}

		// Marks the row as processing and redraws it so the change shows before the task finishes.
		item.setProcessing(true);
		adapter.notifyDataSetChanged();

		// A still-running earlier toggle is cancelled before the new one starts, so markTask
		// always refers to the latest toggle.
		if(markTask != null && !markTask.isCancelled()) {
			markTask.cancel(true);
		}
		markTask = new LikeToggleTask(this);
		// This uses plain execute(), so on Honeycomb and later it joins the serial AsyncTask
		// queue.
		markTask.execute(item);
	}

	/**
	 *  Helper method used to refresh the adapter
	 */
	public void refreshAdapter() {
		if (AppState.getAccounts() != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 *  Helper method used to set the color of the color view
	 * @param color Color to show in the color view
	 */
	void setColor(int color) {
		// A color of 0 leaves the current swatch color in place.
		if (color != 0) {
			colorView.setColor(color);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// cancel(true) may interrupt each task, and a cancelled AsyncTask reports to onCancelled
		// instead of onPostExecute.
		if ((loadTask != null) && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		if ((refreshTask != null) && !refreshTask.isCancelled()) {
			refreshTask.cancel(true);
		}
		if ((relationshipTask != null) && !relationshipTask.isCancelled()) {
			relationshipTask.cancel(true);
		}
		if ((markTask != null) && !markTask.isCancelled()) {
			markTask.cancel(true);
		}

		super.onDestroy();
	}

	final void recordTap() {
		// record the time of this tap and the seconds since the previous one
		if (tapTimes == null) {
			// Created lazily on the first tap after the fragment is built.
			tapTimes = new ArrayList<InteractUser>();
		}

		if (tapTimes.size() > 0) {
			// The gap is milliseconds divided by 1000 in integer arithmetic, so 2.9 seconds counts
			// as 2.
			tapTimes.add(new InteractUser(System.currentTimeMillis(), (System.currentTimeMillis() - tapTimes.get(tapTimes.size()-1).getTimestamp()) / 1000));
		} else {
			tapTimes.add(new InteractUser(System.currentTimeMillis(), 0));
		}

		// The first entry's interval is 0 and stays in the sum, which pulls the mean down.
		averageInterval = 0f;
		for(InteractUser t : tapTimes) {
			averageInterval = averageInterval + t.getInterval();
		}

		averageInterval = averageInterval / tapTimes.size();

		// Worked example: 21 taps 2 seconds apart give intervals of 0 plus twenty 2s, and 40/21 ≈
		// 1.90 is below 3 with more than 20 entries. The list is cleared and the message shows
		// "1.90", and the 21st tap is the first that can trigger this.
		if ((averageInterval < 3) && (tapTimes.size() > 20)) {
			tapTimes.clear();

			MessageDialog.newInstance(getString(R.string.info),
					String.format(getString(R.string.abuse_msg), String.format("%.2f", averageInterval)),
					getString(R.string.ok)).show(getChildFragmentManager(), ScreenTag.DIALOG.toString());
		}
	}

	@Override
	public void onPause() {
		// Leaving the screen resets the count, so taps never add up across pauses.
		if (tapTimes != null) {
			tapTimes.clear();
		}

		super.onPause();
	}

	public void toggleBlock() {
		// The tap is recorded before the task starts, so the warning can appear while this change
		// still goes ahead.
		recordTap();
		relationshipTask = new ProfileRelationshipTask(this);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// Passes true as the task's parameter, using the thread pool on Honeycomb and later
			// and serial execute on older versions.
			relationshipTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);
		} else {
			relationshipTask.execute(true);
		}
	}
}
