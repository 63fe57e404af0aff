/*
 * Loads one page of users for the fragment's list from interactionDb off the UI thread, then shows
 * them. loadUsers picks the query by owner.operation and passes the token and user id from params
 * plus the fragment's page and filter fields. A non-empty page advances owner.page, while an empty
 * or null one resets it to 0. showResult reports errors, builds and attaches the adapter on the
 * first result, and appends later pages. onPreExecute, onCancelled and showResult switch the
 * spinner, buttons and action button between the loading and idle states.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.InstaUser;

import java.util.ArrayList;

public class LoadUsersTask extends AsyncTask {
    /**
     * Fragment that supplies the operation, page, filters and database, and receives the adapter
     * and page changes.
     */
    final InteractListFragment owner;
    private String errorMessage = null;

    protected LoadUsersTask(InteractListFragment interactListFragment) {
        this.owner = interactListFragment;
    }

    @Override
    protected Object doInBackground(Object[] x0) {
        // Arrays.copyOf with String[].class copies the raw Object[] into a real String[], so the
        // call type-checks; an element that is not a String throws ArrayStoreException.
        return loadUsers(java.util.Arrays.copyOf(x0, x0.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object params) {
        showResult((ArrayList) params);
    }

    @Override
    protected void onProgressUpdate(Object[] progress) {
        updateProgress((String[]) progress);
    }

    protected ArrayList<InstaUser> loadUsers(String... params) {
        // The list starts empty, so an operation matching no case returns an empty list and leaves
        // page unchanged.
        ArrayList<InstaUser> users = new ArrayList<>();
        try {
            // params must hold the token at 0 and the user id at 1; a shorter array throws inside
            // the try and becomes an error message.
            String accessToken = params[0];
            String userId = params[1];
            switch (this.owner.operation) {
                case 4:
                    users = this.owner.interactionDb.getTopInvolvedUsers(accessToken, this.owner.page, userId);
                    // Paging works the same way in every case: page 2 returning users moves page
                    // to 3, and a later empty or null result resets it to 0, so the next load asks
                    // for page 0.
                    if (users == null || users.size() <= 0) {
                        this.owner.page = 0;
                        break;
                    }
                    InteractListFragment interactListFragment = this.owner;
                    interactListFragment.page++;
                    break;
                case 6:
                    users = this.owner.interactionDb.getLikedUsers2(accessToken, this.owner.page, userId);
                    if (users == null || users.size() <= 0) {
                        this.owner.page = 0;
                        break;
                    }
                    interactListFragment = this.owner;
                    interactListFragment.page++;
                    break;
                case 7:
                    users = this.owner.interactionDb.getLeastLikedUsers(accessToken, this.owner.page, userId);
                    if (users == null || users.size() <= 0) {
                        this.owner.page = 0;
                        break;
                    }
                    interactListFragment = this.owner;
                    interactListFragment.page++;
                    break;
                case 8:
                    users = this.owner.interactionDb.getFollowingUsers(accessToken, this.owner.page, userId);
                    if (users == null || users.size() <= 0) {
                        this.owner.page = 0;
                        break;
                    }
                    interactListFragment = this.owner;
                    interactListFragment.page++;
                    break;
                case 9:
                    users = this.owner.interactionDb.getTopInvolvedUsers2(accessToken, this.owner.page, userId);
                    if (users == null || users.size() <= 0) {
                        this.owner.page = 0;
                        break;
                    }
                    interactListFragment = this.owner;
                    interactListFragment.page++;
                    break;
                case 10:
                    // Operation 10 also passes pendingReload and the like and comment flags from
                    // hideOptions.
                    users = this.owner.interactionDb.getActiveFollowing(accessToken, this.owner.page, userId, this.owner.pendingReload, this.owner.hideOptions.hasLikeItem(), this.owner.hideOptions.hasCommentItem());
                    if (users == null || users.size() <= 0) {
                        this.owner.page = 0;
                        break;
                    }
                    interactListFragment = this.owner;
                    interactListFragment.page++;
                    break;
                case 11:
                    users = this.owner.interactionDb.getLikedUsers(accessToken, this.owner.page, userId);
                    if (users == null || users.size() <= 0) {
                        this.owner.page = 0;
                        break;
                    }
                    interactListFragment = this.owner;
                    interactListFragment.page++;
                    break;
                case 12:
                    // Operation 12 also passes postsRange and filter.
                    users = this.owner.interactionDb.getFollowerUsers(accessToken, this.owner.page, this.owner.postsRange, this.owner.filter, userId);
                    if (users == null || users.size() <= 0) {
                        this.owner.page = 0;
                        break;
                    }
                    interactListFragment = this.owner;
                    interactListFragment.page++;
                    break;
                case 55:
                    // Operation 55 also passes filter and pendingReload.
                    users = this.owner.interactionDb.loadFollowerPage(accessToken, this.owner.page, this.owner.filter, userId, this.owner.pendingReload);
                    if (users == null || users.size() <= 0) {
                        this.owner.page = 0;
                        break;
                    }
                    interactListFragment = this.owner;
                    interactListFragment.page++;
                    break;
                case 123:
                    // The days range goes through getStartOfDayMillis before the query.
                    users = this.owner.interactionDb.getEngagedUsers(accessToken, this.owner.page, this.owner.getStartOfDayMillis(this.owner.daysRange), this.owner.filter, userId, 100);
                    if (users == null || users.size() <= 0) {
                        this.owner.page = 0;
                        break;
                    }
                    interactListFragment = this.owner;
                    interactListFragment.page++;
                    break;
                case 125:
                    // Operation 125 takes the same inputs as 12 plus the fixed last argument 100,
                    // which is also used by 123.
                    users = this.owner.interactionDb.getFollowersNotLiked(accessToken, this.owner.page, this.owner.postsRange, this.owner.filter, userId, 100);
                    if (users == null || users.size() <= 0) {
                        this.owner.page = 0;
                        break;
                    }
                    interactListFragment = this.owner;
                    interactListFragment.page++;
                    break;
                case 113:
                    // Operation 113 is the only query here that does not pass userId.
                    users = this.owner.interactionDb.getInvolvedUsers(accessToken, this.owner.page);
                    if (users == null || users.size() <= 0) {
                        this.owner.page = 0;
                        break;
                    }
                    interactListFragment = this.owner;
                    interactListFragment.page++;
                    break;
                case 134:
                    // Operation 134 also passes pendingReload.
                    users = this.owner.interactionDb.getInvolvedFollowers(accessToken, this.owner.page, userId, this.owner.pendingReload);
                    if (users == null || users.size() <= 0) {
                        this.owner.page = 0;
                        break;
                    }
                    interactListFragment = this.owner;
                    interactListFragment.page++;
                    break;
            }
        } catch (Exception err) {
            this.errorMessage = Utils.getExceptionDetails(err);
            // Any exception discards the page; showResult then gets null together with the error
            // message and leaves page unchanged.
            users = null;
        }
        // A cancelled task also returns null; AsyncTask then calls onCancelled instead of
        // onPostExecute.
        if (isCancelled()) {
            users = null;
        }
        return users;
    }

    @Override
    protected void onPreExecute() {
        this.owner.spinner.setVisibility(View.VISIBLE);
        this.owner.buttonsLayout.setVisibility(View.GONE);
        if (this.owner.autoRefresh) {
            this.owner.actionButton.setVisibility(View.GONE);
        }
        super.onPreExecute();
    }

    protected void updateProgress(String... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onCancelled() {
        // Restores the empty view and ends the list's loading state as showResult does, but leaves
        // the adapter and page alone.
        this.owner.listView.setEmptyView(this.owner.emptyListView);
        this.owner.listView.finishLoading();
        if (this.owner.autoRefresh) {
            this.owner.actionButton.setVisibility(View.VISIBLE);
        }
        this.owner.spinner.setVisibility(View.GONE);
        this.owner.buttonsLayout.setVisibility(View.VISIBLE);
        super.onCancelled();
    }

    protected void showResult(ArrayList<InstaUser> users) {
        boolean hasCounter = false;
        super.onPostExecute(users);
        this.owner.listView.setEmptyView(this.owner.emptyListView);
        this.owner.spinner.setVisibility(View.GONE);
        this.owner.buttonsLayout.setVisibility(View.VISIBLE);
        if (this.owner.autoRefresh) {
            this.owner.actionButton.setVisibility(View.VISIBLE);
        }
        // finishLoading runs before the result is checked, so the loading state ends even when an
        // error stops the method.
        this.owner.listView.finishLoading();
        // On error the list is left unchanged. The message goes out as operation 80 only when getActivity()
        // is non-null and isAdded() is true; otherwise it is dropped.
        if (this.errorMessage != null) {
            if (this.owner.getActivity() != null && this.owner.isAdded()) {
                Bundle args = new Bundle();
                args.putInt("operationAction", 80);
                args.putString("item", this.errorMessage);
                this.owner.listener.onOperation(this.owner.getTag(), args);
                return;
            }
            return;
        }
        // The first result creates the adapter. hasCounter is true only when the owner's user has
        // involvements whose inactive check time is above 0.
        if (this.owner.adapter == null) {
            InteractListFragment interactListFragment = this.owner;
            if (!(this.owner.user == null || this.owner.user.getInvolvements() == null || this.owner.user.getInvolvements().getInactiveCompletedAt() <= 0L)) {
                hasCounter = true;
            }
            interactListFragment.adapter = new InvolvementAdapter(interactListFragment, users, this.owner.inflater, hasCounter);
            // Attaching the adapter draws the first page, so this path neither clears fromNetwork
            // nor calls notifyDataSetChanged.
            this.owner.listView.setAdapter(this.owner.adapter);
            return;
        }
        this.owner.fromNetwork = false;
        // Later pages are appended to the existing items, not swapped in for them.
        this.owner.adapter.addItems(users);
        this.owner.adapter.notifyDataSetChanged();
    }
}
