/*
 * Drives a user-search screen: a text field, a search icon and three radio buttons set query and
 * searchType, and every search trigger ends in search(). search() drops the current adapter,
 * resets page and starts a SearchTask2, which reads query, searchType, page, accessToken,
 * loggedUser and accountStore from this fragment and writes back page, isFreshLoad and a new or
 * extended adapter. The load-more listener starts further tasks for later pages of the same query,
 * and item taps and the back button report to the inherited listener.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.ImageLoader;
import com.calsalin.trackgram.helpers.LoadMoreListView;
import com.calsalin.trackgram.model.InstaUser;

@SuppressLint("NewApi")
public class SearchComplexFragment extends BaseActionFragment {

	/**
	 * Passed on as the operationAction of item taps by UserItemClickListener.
	 */
	int operation;
	LinearLayout emptyLayout;
	TextView emptyText;
	EditText searchInput;
	ProgressBar progressBar;
	
	// 1 = Instagram search, 2 = biggest fans, 3 = favorite people
	int searchType;
	private Button backButton;
	private static String operationKey = "currentOperation";
	private static String accessTokenKey = "accessToken";
	private static String userKey = "user";
	private static String loggedUserIdKey = "loggedUserId";
	
	/**
	 * True when the adapter was just created, which makes SearchResultAdapter slide rows in; false
	 * for appended pages and for an adapter reattached after the view is rebuilt.
	 */
	boolean isFreshLoad;
	String loggedUserId;
	InstaUser loggedUser;
	String accessToken;
	DatabaseHelper accountStore;
	/**
	 * Most recently started task; onDestroy cancels it.
	 */
	SearchTask2 searchTask;
	/**
	 * Last submitted search text; SearchTask2 reads it again for every later page of the same
	 * search.
	 */
	String query;
	View searchIcon;
	private RadioButton instagramRadio;
	private RadioButton favoritePeopleRadio;
	private RadioButton biggestFansRadio;
	ImageLoader imageLoader;
	LoadMoreListView listView;
	SearchResultAdapter adapter;
	LayoutInflater inflater;
	// next page of local results; -1 once a page comes back empty
	int page = 1;
	/**
	 * Always null, so SearchLoadMoreListener decides whether to continue from page alone.
	 */
	final String nextPageToken = null;
	private final int searchTypeInstagram;
	private final int searchTypeBiggestFans;
	private final int searchTypeFavoritePeople;

	public SearchComplexFragment() {
		searchTypeInstagram = 1;
		searchTypeBiggestFans = 2;
		searchTypeFavoritePeople = 3;
	}

	public static SearchComplexFragment newInstance(int operation, InstaUser user, String accessToken, String loggedUserId) {
		SearchComplexFragment fragment = new SearchComplexFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(operationKey, operation);
		bundle.putString(loggedUserIdKey, loggedUserId);
		bundle.putString(accessTokenKey, accessToken);
		bundle.putParcelable(userKey, user);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_seach_complex_list, group, false);
		accountStore = new DatabaseHelper(getActivity());
		progressBar = (ProgressBar) view.findViewById(R.id.spinner);
		backButton = (Button) view.findViewById(R.id.btnBack);
		backButton.setOnClickListener(new SearchBackClickListener(this));
		biggestFansRadio = (RadioButton) view.findViewById(R.id.radBiggestFans);
		biggestFansRadio.setOnClickListener(new BiggestFansClickListener(this));
		favoritePeopleRadio = (RadioButton) view.findViewById(R.id.radFavoritePeople);
		favoritePeopleRadio.setOnClickListener(new FavoritePeopleClickListener(this));
		instagramRadio = (RadioButton) view.findViewById(R.id.radInstagram);
		instagramRadio.setOnClickListener(new InstagramClickListener(this));
		// Keeps a type chosen before the view was rebuilt; only the unset value 0 falls back to 1,
		// the Instagram search.
		if (searchType == 0) {
			searchType = 1;
		}
		emptyLayout = (LinearLayout) view.findViewById(R.id.layEmptyList);
		emptyText = (TextView) view.findViewById(R.id.txtEmptyList);
		searchInput = (EditText) view.findViewById(R.id.edtSearch);
		searchInput.setOnEditorActionListener(new SearchComplexEditorActionListener(this));
		searchIcon = view.findViewById(R.id.imgSearch);
		searchIcon.setOnClickListener(new SearchClickListener(this));
		listView = (LoadMoreListView) view.findViewById(R.id.list);
		listView.setEmptyView(emptyLayout);
		imageLoader = new ImageLoader(getActivity());
		listView.setOnLoadMoreListener(new SearchLoadMoreListener(this));
		listView.setOnItemClickListener(new UserItemClickListener(this));
		// SearchTask2 needs accessToken, loggedUser and loggedUserId from these arguments, which
		// newInstance stores under the static keys.
		if (getArguments() != null) {
			operation = getArguments().getInt(operationKey);
			accessToken = getArguments().getString(accessTokenKey);
			loggedUser = (InstaUser) getArguments().getParcelable(userKey);
			loggedUserId = getArguments().getString(loggedUserIdKey);
		}
		// An adapter that outlived an earlier view is reattached without the slide-in animation;
		// otherwise the first adapter SearchTask2 builds animates.
		if (adapter != null) {
			isFreshLoad = false;
			listView.setAdapter(adapter);
		} else {
			isFreshLoad = true;
		}
		return view;
	}

	public void search(String query) {
		this.query = query;
		// Clearing adapter makes SearchTask2.onSearchFinished build a new adapter instead of
		// appending to the old results, and page 1 restarts local paging.
		adapter = null;
		listView.setAdapter(null);
		page = 1;
		searchTask = new SearchTask2(this);
		// From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool executor
		// is named explicitly; older versions fall back to execute().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{searchType});
		} else {
			searchTask.execute(new Integer[]{Integer.valueOf(searchType)});
		}
	}

	@Override
	public void onDestroy() {
		// cancel(true) interrupts the background work, and AsyncTask then calls onCancelled
		// instead of onPostExecute, so the task restores the spinner and icon without binding any
		// results.
		if (searchTask != null && !searchTask.isCancelled()) {
			searchTask.cancel(true);
		}
		super.onDestroy();
	}
}
