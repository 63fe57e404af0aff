/*
 * Shows media items for one profile user in a load-more list, under a header chosen by the
 * userLiked flag. newInstance packs both users and the flag into arguments. onCreateView unpacks
 * them, builds the adapter and starts a LoadPostsTask, and LoadMoreListener2 starts another task
 * on each load-more event. The back button and openPost report to the listener with
 * operationAction codes, and onDestroy cancels the current task.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalin.trackgram.HomeActivity;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AnalyticsHelper;
import com.calsalin.trackgram.helpers.AppConstants;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.ImageLoader;
import com.calsalin.trackgram.helpers.LoadMoreListView;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.MediaItem;

import java.util.ArrayList;

@SuppressLint({ "NewApi" })
public class LikedPostsFragment extends BaseActionFragment{
	private Button backButton;
	private TextView header;
	private TextView subHeader;
	private ImageView profileImage;	
	private ArrayList<MediaItem> likedPosts;
	com.calsalin.trackgram.helpers.ImageLoader imageLoader;
	boolean userLiked;
	int page=1;
	com.calsalin.trackgram.helpers.DatabaseHelper helper;
	InstaUser  profileUser;
	InstaUser loggedUser;
	LoadMoreListView listView;
	LayoutInflater inflater;
	LoadPostsTask loadTask;
	// As an instance field it outlives the view; whether it is set decides below if a new load
	// starts.
	private PhotoGridAdapter adapter;
	
	public LikedPostsFragment() {
	}
	// Must run after onCreateView has created the adapter, since adapter is null before that.
	// likedPosts keeps only this latest batch.
	public void setPosts(ArrayList<MediaItem> posts) {
		likedPosts = posts;
		adapter.appendItems(likedPosts);
		adapter.notifyDataSetChanged();
	}
	public static LikedPostsFragment newInstance(InstaUser user,boolean userLiked,InstaUser logged) {
		LikedPostsFragment f = new LikedPostsFragment();

		Bundle args = new Bundle();

		args.putParcelable("loggeduser", logged);
		args.putParcelable(AppConstants.userPath, user);
		args.putBoolean("userLiked", userLiked);
		f.setArguments(args);

		return f;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "liked_posts");
		
		this.inflater = inflater;
		
		View v = inflater.inflate(R.layout.fragment_liked_posts_list, container, false);
		
		backButton = (Button)v.findViewById(R.id.btnBack);
		// The back listener reads owner.listener when clicked, not when it is attached.
		backButton.setOnClickListener(new BackClickListener2(this));
		imageLoader = new ImageLoader(getActivity());
		helper = new DatabaseHelper(getActivity());
		
		header = (TextView) v.findViewById(R.id.txtHeader);
		subHeader = (TextView) v.findViewById(R.id.txtSubHeader);
		profileImage = (ImageView)v.findViewById(R.id.imgProfileImage);
		listView = (LoadMoreListView) v.findViewById(R.id.grid);
		listView.setEmptyView(v.findViewById(R.id.empty_list_view));
		listView.setOnLoadMoreListener(new LoadMoreListener2(this));
		
		
		
		// Without arguments, profileUser stays null and the subHeader line below throws, so the
		// fragment has to be built through newInstance.
		if (!(getArguments() == null)) {
			profileUser = (InstaUser) getArguments().getParcelable(AppConstants.userPath);
			loggedUser = (InstaUser) getArguments().getParcelable("loggeduser");
			userLiked = getArguments().getBoolean("userLiked");
		}
		
		// When onCreateView runs again on the same instance, the existing adapter is reattached
		// and no new load starts.
		if (adapter != null) {
			listView.setAdapter(adapter);
		} else {
			adapter = new PhotoGridAdapter(this);

			listView.setAdapter(adapter);
			loadTask = new LoadPostsTask(this);

			// From API 11, execute() runs tasks one at a time on a serial executor, so the thread
			// pool lets this load run alongside other AsyncTasks.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				loadTask.execute();

			}
		}
		
		if (userLiked)
			header.setText(getString(R.string.posts_you_liked));
		else
			header.setText(getString(R.string.posts_liked_by));
		
		subHeader.setText(profileUser.getUsername());
		
		imageLoader.display(profileUser.getProfilePicture(), profileImage, Utils.dpToPxFloat(getActivity(), 25.0F), true);
		return v;
		
	}
	// Sends code 191 to the listener, with the post under key item.
	void openPost(MediaItem post) {
		Bundle operationData = new Bundle();
		
		operationData.putInt("operationAction", 191);
		operationData.putParcelable("item", post);
		listener.onOperation(getTag(), operationData);
		
		
		
		
	
	}
	@Override
	public void onDestroy() {
		// cancel(true) may interrupt the worker thread; a task that is already cancelled is left
		// alone.
		if (loadTask != null && !loadTask.isCancelled())
			loadTask.cancel(true);
		
		super.onDestroy();
	}

}
