/*
 * Runs one follow, unfollow, block or unblock request off the UI thread for the profile shown in a
 * UserDetailsFragment, then applies the outcome. doInBackground delegates to toggleFollow.
 * toggleFollow picks the action from the adapter's user, calls InstagramApi.setRelationship and
 * parses the JSON. It then copies a successful change into DatabaseHelper, the adapter's user and
 * the shared AppState hashtag list. onPreExecute hides the buttons behind a spinner, and
 * showResult or onCancelled brings them back. Errors and the delete prompt are kept in fields by
 * the background step and only shown in showResult, on the UI thread.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.ScreenTag;
import com.calsalin.trackgram.browser.InstagramApi;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.MediaResponse;

public class ProfileRelationshipTask extends AsyncTask<Boolean, String, MediaResponse> {
	final UserDetailsFragment profile;

	protected ProfileRelationshipTask(UserDetailsFragment profile) {
		this.profile = profile;
	}

	// The current error message (to display in case of error).
	private String errorMessage = null;
	// Current error code.
	private int errorCode = 0;
	// Asks whether to delete the blocked user's data; shown by showResult on the UI thread.
	private MessageDialog deleteDialog;

	@Override
	protected MediaResponse doInBackground(Boolean... params) {
		return (toggleFollow(params));
	}

	@Override
	protected void onProgressUpdate(String... values) {
		updateProgress(values);
	}

	@Override
	protected void onPostExecute(MediaResponse result) {
		showResult(result);
	}

	/**
	 * Returns the parsed response only when its meta code is 200, otherwise null. A failure leaves
	 * its message in errorMessage, plus errorCode for API errors, for showResult to report.
	 */
	protected MediaResponse toggleFollow(Boolean... params) {

		MediaResponse result = null;
		try {

			// No connection or an early cancel returns null with no error recorded, so showResult
			// only restores the buttons.
			if (!Utils.isNetworkConnected(profile.getActivity())
					|| this.isCancelled() == true) {
				return result;
			}

			String action = "";
			// A true first parameter means block or unblock, while no parameters or false means
			// follow or unfollow. Example: empty params, a public account and relationship
			// "follows" give "unfollow".
			if (params.length > 0 && params[0] == true) {
				if (profile.adapter.getUser()
						.getBlockingStatus() != null
						&& profile.adapter.getUser()
								.getBlockingStatus()
								.equalsIgnoreCase("blocked_by_you")) {
					action = "unblock";
				} else {
					action = "block";
				}
			} else if (profile.adapter.isPrivateAccount()) {
				if (profile.adapter.getUser()
						.getIsFollowing() == 1) {
					action = "unfollow";
				} else {
					action = "follow";
				}
			} else if (profile.adapter.getUser()
					.getRelationship()
					.equalsIgnoreCase("follows")) {
				action = "unfollow";
			} else {
				action = "follow";
			}

			String response = InstagramApi.setRelationship(
					profile.user.getUserId(),
					profile.accessToken, action);

			MediaResponse media = new Gson()
					.fromJson(response, MediaResponse.class);
			// A non-null response without meta throws here and ends in the catch block, which
			// records the exception details as the error.
			if (media != null && media.getMeta().getCode() == 200) {
				result = media;

				// Local state changes only when the response carries data; a 200 without data is
				// still returned but changes nothing.
				if (media.getData() != null) {
					DatabaseHelper store = new DatabaseHelper(
							profile.getActivity());

					if (action.equalsIgnoreCase("unfollow")) {
						store.unfollow(
								profile.user, profile.userId);

						profile.adapter
								.getUser()
								.setIsFollowing(0);
					} else if (action.equalsIgnoreCase("block")) {
						// Blocking also removes an existing follow from the store before the
						// profile is marked as blocked.
						if (profile.user
								.getIsFollowing() == 1) {
							store.unfollow(
									profile.user,
									profile.userId);
						}

						store.setYouBlocked(
								profile.user,
								profile.userId,
								true);

						profile.adapter.getUser()
								.setIsFollowing(0);
						profile.adapter.getUser()
								.setYouBlocked(1);

						// The dialog is only built here; showResult shows it later on the UI
						// thread.
						deleteDialog = MessageDialog
								.newInstance("Title",
										profile.getString(R.string.delete_blocked),
										profile.getString(R.string.yes),
										profile.getString(R.string.no));
						deleteDialog.setPositiveListener(new DeleteBlockedListener(
								this, store));

					} else if (action.equalsIgnoreCase("unblock")) {
						store.setYouBlocked(
								profile.user,
								profile.userId,
								false);

						profile.adapter.getUser()
								.setYouBlocked(0);
					} else if (action.equalsIgnoreCase("follow")) {
						// An outgoing status of "requested" is stored as a pending request rather
						// than as a follow.
						if (media
								.getData()
								.getOutgoingStatus()
								.equalsIgnoreCase("requested")) {
							profile.adapter.getUser()
									.setIsRequested(1);
							store.setRequested(profile.user,
									profile.userId,
									true);
						} else {
							store.follow(profile.user,
									profile.userId);
							profile.adapter.getUser()
									.setIsFollowing(1);
						}
					}

					// Keeps the shared hashtag list in step. A user with a matching id gets the
					// new flags and is marked unprocessed; otherwise the adapter's user object
					// itself is appended.
					if (AppState
							.hasHashtags()) {
						boolean updated = false;

						for (InstaUser user : AppState
								.getHashtags()) {
							if (user.getUserId().equalsIgnoreCase(
									profile.adapter
											.getUser()
											.getUserId())) {
								user.setProcessed(false);
								user.setIsFollowing(profile.adapter.getUser()
										.getIsFollowing());
								user.setYouBlocked(profile.adapter
										.getUser()
										.getYouBlocked());
								user.setIsRequested(profile.adapter.getUser()
										.getIsRequested());
								updated = true;
								break;
							}
						}

						if (updated == false) {
							AppState.getHashtags()
									.add(profile.adapter
											.getUser());
						}
					} else {
						AppState.getHashtags()
								.add(profile.adapter
										.getUser());
					}
				}

			} else {
				// Only an API error that has meta sets errorCode; other failures keep the previous
				// code.
				if (media != null && media.getMeta() != null) {
					errorMessage = media.getMeta().getErrorMessage();
					errorCode = media.getMeta().getCode();
				}

				media = null;
			}

		} catch (Exception ex) {
			// Any exception ends here; only the message is kept and errorCode is left as it was.
			errorMessage = Utils.getExceptionDetails(ex);
			return null;
		}

		// Cancellation while the request ran still returns null, while store and AppState updates
		// made above stay in place.
		if (this.isCancelled() == true) {
			result = null;
		}

		return result;
	}

	@Override
	protected void onPreExecute() {
		// busy stays true until showResult or onCancelled clears it.
		profile.busy = true;
		profile.spinner.setVisibility(View.VISIBLE);
		profile.buttonLayout.setVisibility(View.GONE);

		super.onPreExecute();
	}

	protected void updateProgress(String... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		profile.busy = false;
		profile.spinner.setVisibility(View.GONE);
		profile.buttonLayout.setVisibility(View.VISIBLE);

		super.onCancelled();
	}

	protected void showResult(MediaResponse result) {

		super.onPostExecute(result);

		profile.busy = false;
		profile.spinner.setVisibility(View.GONE);
		profile.buttonLayout.setVisibility(View.VISIBLE);

		// An error takes priority over the result and is forwarded to the fragment's listener only
		// while the fragment is attached.
		if (errorMessage != null) {
			if (profile.getActivity() != null
					&& profile.isAdded() == true) {
				// For code 429 the profile's username is added as item2 alongside the message.
				if (errorCode == 429) {
					Bundle bundle = new Bundle();
					bundle.putInt("operationAction", 80);
					bundle.putString("item", errorMessage);
					bundle.putString("item2", profile.user.getUsername());

					profile.listener.onOperation(
								profile.getTag(), bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("operationAction", 80);
					bundle.putString("item", errorMessage);

					profile.listener.onOperation(
								profile.getTag(), bundle);
				}
			}

		}
		else if (result != null && result.getData() != null) {
			// Copies the server's outgoing and incoming statuses onto the shown user, so the next
			// toggleFollow decides from them.
			profile.adapter.getUser()
					.setRelationship(result.getData().getOutgoingStatus());
			profile.adapter.getUser()
					.setBlockingStatus(result.getData().getIncomingStatus());
			profile.adapter.notifyDataSetChanged();
			// Set only after a successful block, so the delete prompt appears once the buttons are
			// back.
			if (deleteDialog != null) {
				deleteDialog.show(profile
						.getChildFragmentManager(), ScreenTag.DIALOG
						.toString());
			}
		}
	}
}
