/*
 * A non-cancelable, full-screen dialog with two modes, chosen by whether a message argument
 * exists. Without a message it lists automation results through NotificationAdapter. A spinner
 * stands in for the close button until markSyncDone runs, the ad-free flag is set, or a
 * SpinnerHideTask fires 8 seconds later, and the close button then reports action 11 through
 * SyncActionListener. With a message it shows that text under an info header, and the close button
 * reports action 12 through ViewActionListener. The sync type sets the header color and the
 * summary wording.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.ImageLoader;
import com.calsalin.trackgram.helpers.LoadMoreListView;
import com.calsalin.trackgram.model.Automation;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class NotificationDialog extends BannerManagerDialog {
	/**
	 * Survives view re-creation: onCreateView reattaches it instead of building a new one.
	 */
	private NotificationAdapter adapter;
	private LoadMoreListView listView;
	/**
	 * Package-visible so the adapter can build profile picture URLs. It is set only in list mode.
	 */
	DatabaseHelper urlHelper;
	/**
	 * Package-visible for the adapter, and created anew each time the list-mode view is built.
	 */
	ImageLoader imageLoader;
	/**
	 * Package-visible so SpinnerHideTask can reveal it. Its text, color and listener depend on the
	 * mode and the sync type.
	 */
	TextView closeButton;
	private TextView emptyView;
	private ArrayList<Automation> items;
	/**
	 * Argument keys shared by both factories and by onCreateView.
	 */
	private static String KEY_SYNC_TYPE = "synctype";
	private static String KEY_NOTIFICATION_CONTENT = "notificationContent";
	private static String KEY_MESSAGE = "message";
	private static String KEY_BUTTON_TEXT = "buttonText";
	private static String KEY_HAS_CALLBACK = "hasCallback";
	/**
	 * Holds the delayed SpinnerHideTask so that onDismiss can cancel it.
	 */
	private Handler handler;
	/**
	 * Package-visible for SpinnerHideTask. It stays null until a view is created, which
	 * markSyncDone checks.
	 */
	ProgressBar spinner;
	private String message;
	private String buttonText;
	private int syncType;
	private boolean hasCallback;
	/**
	 * Set by markSyncDone, so a re-created view skips the spinner once the sync has ended.
	 */
	private boolean finished = false;


	/**
	 * List-mode factory. No message is stored, so onCreateView takes the list branch.
	 * setCancelable(false) stops back presses and outside taps from closing the dialog.
	 */
	public static NotificationDialog newInstance(ArrayList<Parcelable> items, int syncType, boolean hasCallback) {
		NotificationDialog frag = new NotificationDialog();
		frag.setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
		frag.setCancelable(false);
		Bundle args = new Bundle();
		args.putParcelableArrayList(KEY_NOTIFICATION_CONTENT, items);
		args.putInt(KEY_SYNC_TYPE, syncType);
		args.putBoolean(KEY_HAS_CALLBACK, hasCallback);
		frag.setArguments(args);
		return frag;
	}

	/**
	 * Message-mode factory. The non-null message selects the info branch, and a non-null button
	 * text replaces the close label. hasCallback is not stored here, so it reads back as false.
	 */
	public static NotificationDialog newInstance(String message, String buttonText, int syncType) {
		NotificationDialog frag = new NotificationDialog();
		frag.setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
		frag.setCancelable(false);
		Bundle args = new Bundle();
		args.putInt(KEY_SYNC_TYPE, syncType);
		args.putString(KEY_MESSAGE, message);
		args.putString(KEY_BUTTON_TEXT, buttonText);
		args.putInt(KEY_SYNC_TYPE, syncType);
		frag.setArguments(args);
		return frag;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The no-title feature has to be requested before the dialog's content is set.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCancelable(false);

		View view = inflater.inflate(R.layout.fragment_notification_content, container, false);
		closeButton = (TextView) view.findViewById(R.id.txtClose);

		TextView centerText = (TextView) view.findViewById(R.id.txtHeader);
		// Without arguments the fields keep their defaults: syncType 0 matches no case below, and
		// a null message selects list mode.
		if(getArguments() != null){
			items = getArguments().getParcelableArrayList(KEY_NOTIFICATION_CONTENT);
			message = getArguments().getString(KEY_MESSAGE);
			buttonText = getArguments().getString(KEY_BUTTON_TEXT);
			syncType = getArguments().getInt(KEY_SYNC_TYPE);
			hasCallback = getArguments().getBoolean(KEY_HAS_CALLBACK);
		}

		// The sync type picks the header background, the summary wording and the close text color.
		// For example, 2 gives the basics color and a summary formatted with the basics label.
		// Types 10, 21 and 22 share the inactive color, and 22 formats the summary with an empty
		// label. Any other value leaves the layout's defaults.
		switch(syncType){
			case 10:
				centerText.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.loading_inactive));
				centerText.setText(String.format(getString(R.string.sync_summary), getString(R.string.background)));
				closeButton.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.loading_inactive));
				break;
			case 2:
				centerText.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.section_basics));
				centerText.setText(String.format(getString(R.string.sync_summary), getString(R.string.the_basics)));
				closeButton.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.section_basics));
				break;
			case 4:
				centerText.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.section_involvement));
				centerText.setText(String.format(getString(R.string.sync_summary), getString(R.string.the_involvement)));
				closeButton.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.section_involvement));
				break;
			case 21:
				centerText.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.loading_inactive));
				centerText.setText(String.format(getString(R.string.sync_summary), getString(R.string.monitoring)));
				closeButton.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.loading_inactive));
				break;
			case 22:
				centerText.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.loading_inactive));
				centerText.setText(String.format(getString(R.string.sync_summary), ""));
				closeButton.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.loading_inactive));
				break;

		}

		if(message == null){
			//automations summary
			urlHelper = new DatabaseHelper(getActivity());
			listView = (LoadMoreListView) view.findViewById(R.id.list);
			emptyView = (TextView) view.findViewById(R.id.empty_list_view);

			listView.setEmptyView(emptyView);

			imageLoader = new ImageLoader(getActivity());
			// A retained adapter is reattached so the rows survive view re-creation. Otherwise a
			// new adapter is built over the argument list.
			if(adapter != null){
				listView.setAdapter(adapter);
			}else{
				adapter = new NotificationAdapter(this, items, inflater);
				listView.setAdapter(adapter);
			}

			spinner = (ProgressBar) view.findViewById(R.id.spinner);
			closeButton.setOnClickListener(new SyncActionListener(this));
			// The close button shows at once if the sync has already finished or the ad-free flag
			// is set. Otherwise the spinner shows and the close button waits.
			if(finished || AppState.hasAdFree()){
				spinner.setVisibility(View.GONE);
				closeButton.setVisibility(View.VISIBLE);
			}else{
				spinner.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.GONE);
				//show the close button after a delay even if the sync has not reported its end
				handler = new Handler();
				// 8000 ms after the view is created, the task swaps the spinner for the close
				// button, whatever the sync state.
				handler.postDelayed(new SpinnerHideTask(this), 8000);
			}
		}else{
			//info dialog
			view.findViewById(R.id.layMessage).setVisibility(View.VISIBLE);
			if(message != null){
				TextView txtMessage = (TextView) view.findViewById(R.id.txtMessage);
				txtMessage.setText(message);
			}

			if(buttonText != null){
				closeButton.setText(buttonText);
			}
			// Info mode always uses the basics loading color and the info string as its header,
			// overriding the sync-type choice made above.
			centerText.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.loading_basics));
			centerText.setText(R.string.info);
			closeButton.setOnClickListener(new ViewActionListener(this));
			spinner = (ProgressBar) view.findViewById(R.id.spinner);
			spinner.setVisibility(View.GONE);
			closeButton.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Can run before the view exists, and the flag then makes onCreateView show the close button
	 * directly. Once the view exists, it swaps the spinner for the close button at once.
	 */
	public void markSyncDone(){
		finished = true;
		if(spinner != null){
			spinner.setVisibility(View.GONE);
			closeButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Removes every pending message on the handler, so the delayed SpinnerHideTask does not run
	 * after the dialog is dismissed.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
	}

}
