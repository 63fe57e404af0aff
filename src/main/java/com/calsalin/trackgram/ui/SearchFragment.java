/*
 * Builds the search screen from a text field, people and hashtag checkboxes, a spinner and a
 * result list whose adapter is replaced whenever results change. performSearch either reuses a
 * result from resultsCache, keyed by exact query text, or starts a SearchTask that fills the cache
 * and the list when done. The empty-string key holds past searches loaded from the database.
 * Choosing a user or hashtag saves it there and reports it to the listener with an action code.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.calsalin.trackgram.HomeActivity;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AnalyticsHelper;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.ImageLoader;
import com.calsalin.trackgram.helpers.ToastHelper;
import com.calsalin.trackgram.model.Hashtag;
import com.calsalin.trackgram.model.SearchResults;

import java.util.HashMap;

@SuppressLint("NewApi")
public class SearchFragment extends BaseActionFragment {
	final long searchDelay = 700;

	static String accessTokenKey = "accessToken";
	static String userIdKey = "userid";

	/**
	 * Read from the arguments in onCreateView. accessToken goes with each API search; userId
	 * scopes saved searches and history checks.
	 */
	String accessToken;
	String userId;
	/**
	 * Both flags start true and are flipped by the checkboxes. They decide which API calls
	 * SearchTask makes and which rows SearchAdapter shows.
	 */
	boolean showPeople = true;
	boolean showHashtags = true;

	ListView resultList;
	SearchAdapter resultAdapter;
	HashMap<String, SearchResults> resultsCache = new HashMap<String, SearchResults>();
	LayoutInflater inflater;

	Handler handler = new Handler();

	EditText searchEditText;
	ProgressBar progressBar;
	ImageLoader imageLoader;
	DatabaseHelper dataHelper;
	private CheckBox peopleCheckBox;
	private CheckBox hashtagsCheckBox;
	private SearchTask searchTask;

	/**
	 * Both values go into the argument Bundle under accessTokenKey and userIdKey and are read back
	 * in onCreateView() when the view is built.
	 */
	public static SearchFragment newInstance(String accessToken, String userId) {
		SearchFragment fragment = new SearchFragment();
		Bundle b = new Bundle();
		b.putString(accessTokenKey, accessToken);
		b.putString(userIdKey, userId);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "search");

		this.inflater = inflater;
		View rootView = inflater.inflate(R.layout.fragment_search, container, false);
		dataHelper = new DatabaseHelper(getActivity());

		Button btnBack = (Button) rootView.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new BackClickListener4(this));

		imageLoader = new ImageLoader(getActivity());
		searchEditText = (EditText) rootView.findViewById(R.id.edtSearch);
		searchEditText.setOnEditorActionListener(new SearchEditorActionListener3(this));

		// Without fast sync the field shows a locked magnifier icon, and performSearch then only
		// shows a not-available toast.
		if (!AppState.hasFastSync()) {
			searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_magnify_white_locked, 0, 0, 0);
		}

		progressBar = (ProgressBar) rootView.findViewById(R.id.spinner);

		resultList = (ListView) rootView.findViewById(R.id.list);
		peopleCheckBox = (CheckBox) rootView.findViewById(R.id.chkPeople);
		hashtagsCheckBox = (CheckBox) rootView.findViewById(R.id.chkHashtags);

		// The checkboxes are checked before their listeners are attached, so setting them here
		// does not start a search.
		if (showPeople) {
			peopleCheckBox.setChecked(true);
		}

		if (showHashtags) {
			hashtagsCheckBox.setChecked(true);
		}

		peopleCheckBox.setOnCheckedChangeListener(new PeopleCheckListener(this));
		hashtagsCheckBox.setOnCheckedChangeListener(new HashtagsCheckListener(this));

		if (getArguments() != null) {
			accessToken = getArguments().getString(accessTokenKey);
			userId = getArguments().getString(userIdKey);
		}

		// When the view is rebuilt on a surviving fragment instance, the previous adapter and its
		// results are reused. Only the first build loads saved searches into the empty-string
		// cache entry.
		if (resultAdapter != null) {
			resultList.setAdapter(resultAdapter);
		} else {
			resultsCache.put("", dataHelper.getSearchResults(userId));
			resultAdapter = new SearchAdapter(this, resultsCache.get(""), inflater);
			resultList.setAdapter(resultAdapter);
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		searchEditText.addTextChangedListener(new SearchTextWatcher3(this));
	}

	/**
	 * With fast sync, performSearch("cat", true) after "cat" was cached swaps in the cached
	 * results with no network call, while performSearch("dog", true) starts a task. With caching
	 * false each non-empty query starts a task. An empty query never starts a task: with caching
	 * on it shows the empty-string entry if one exists, and otherwise nothing changes.
	 */
	void performSearch(String query, boolean caching) {
		if (AppState.hasFastSync()) {
			if (caching && resultsCache != null && resultsCache.size() > 0) {
				if (resultsCache.get(query) != null) {
					resultAdapter = new SearchAdapter(this, resultsCache.get(query), inflater);
					resultList.setAdapter(resultAdapter);
				} else if (query != null && !query.equalsIgnoreCase("")) {
					// Cancelling the running task first stops an older query's results from
					// replacing the list after a newer search starts.
					if (searchTask != null && !searchTask.isCancelled()) {
						searchTask.cancel(true);
					}
					searchTask = new SearchTask(this);
					// From Honeycomb on, plain execute runs tasks one at a time, so the thread
					// pool lets the new search start without queueing behind an earlier task.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query.toString());
					} else {
						searchTask.execute(query.toString());
					}
				}
			} else {
				if (query != null && !query.equalsIgnoreCase("")) {
					if (searchTask != null && !searchTask.isCancelled()) {
						searchTask.cancel(true);
					}
					searchTask = new SearchTask(this);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query.toString());
					} else {
						searchTask.execute(query.toString());
					}
				}
			}
		} else {
			ToastHelper.showToast(getActivity(), Toast.LENGTH_SHORT, getString(R.string.search_not_available));
		}
	}

	void onPhotoSelected(com.calsalin.trackgram.model.InstaUser photo) {
		// Saving it first means it appears among past searches when a new fragment instance loads
		// them.
		dataHelper.saveSearch(photo, (Hashtag) null, userId);
		Bundle params = new Bundle();
		params.putInt("operationAction", 92);
		params.putParcelable("item", photo);
		listener.onOperation(getTag(), params);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	void onHashtagSelected(Hashtag hashtag) {
		// Mirrors onPhotoSelected, with the hashtag as the saved search and action code 11.
		dataHelper.saveSearch(null, hashtag, userId);
		Bundle params = new Bundle();
		params.putInt("operationAction", 11);
		params.putParcelable("item", hashtag);
		listener.onOperation(getTag(), params);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	@Override
	public void onDestroy() {
		// A running search is cancelled before super.onDestroy(), so its onPostExecute never updates this
		// fragment's list afterwards.
		if (searchTask != null && !searchTask.isCancelled()) {
			searchTask.cancel(true);
		}

		super.onDestroy();
	}
}
