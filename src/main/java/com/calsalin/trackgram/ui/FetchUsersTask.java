/*
 * Loads one page of users for the ManageListFragment's current list on a background thread, then
 * adds that page to the list on the UI thread. doInBackground turns the varargs into strings, the
 * user id and then the filter mode, and loadUsers chooses a source by fragment.operation. Most
 * cases read appSettings by fragment.pageNumber, while cases 16, 17 and the radSecond branch of
 * 111 parse JSON from InstagramApi and page through the next URL kept in fragment.searchQuery. The
 * task shares paging state with the fragment by writing pageNumber and searchQuery back into it.
 * Failures leave errorMessage set, and showResult then reports the error instead of updating
 * headers and the adapter.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.browser.InstagramApi;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.AuthorsResponse;
import com.calsalin.trackgram.model.Comment;
import com.calsalin.trackgram.model.CommentsResponse;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.PaginatedListResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Declared with raw AsyncTask generics, so each override takes Object types and casts them for the
 * typed helpers loadUsers, handleProgress and showResult.
 */
public class FetchUsersTask extends AsyncTask {

    /**
     * Set in the background by loadUsers and read by showResult on the UI thread; when it is
     * non-null, showResult only reports it and leaves the adapter untouched.
     */
    private String errorMessage = null;
    /**
     * Supplies the request inputs (operation, radio choice, sort options, hasMore, tokens) and
     * receives the UI updates; the task also writes pageNumber and searchQuery back into it.
     */
    final ManageListFragment fragment;

    protected FetchUsersTask(ManageListFragment mlf) {
        fragment = mlf;
    }

    @Override
    protected ArrayList<InstaUser> doInBackground(Object[] objects) {
        // Arrays.copyOf with String[].class copies the Object varargs into a String array;
        // loadUsers reads index 0 as the user id and index 1 as the filter mode, and fewer than
        // two entries throws inside its try, giving a null result with the error details.
        return loadUsers(java.util.Arrays.copyOf(objects, objects.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object o) {
        // Unchecked cast: loadUsers returns either an ArrayList<InstaUser> or null, and a null
        // result reaches showResult unchanged.
        showResult((ArrayList<InstaUser>) o);
    }

    @Override
    protected void onProgressUpdate(Object[] objects) {
        handleProgress((String[]) objects);
    }

    /**
     * Returns the next page for fragment.operation. It returns null when offline or already
     * cancelled (errorMessage holds the network string), when cancelled during the fetch (no
     * message), or on any exception (errorMessage holds its details).
     */
    protected ArrayList<InstaUser> loadUsers(String... params) {

        // Starts empty, so an operation code with no case, or case 2 or 3 when isLoggedUser is
        // false, returns an empty list rather than null.
        ArrayList<InstaUser> resultList = new ArrayList<>();

        try {

            // Checked before any work; a task that was cancelled before it started reports the
            // same network error text as an offline device.
            if (!Utils.isNetworkConnected(fragment.getActivity()) || isCancelled()) {
                errorMessage = fragment.getString(R.string.error_network);
                return null;
            }

            String userId = params[0];
            String filterMode = params[1];

            // Each list type loads its next page; an empty page resets paging
            switch (fragment.operation) {

                // Followers here, and following in case 3, are read only for the logged user;
                // otherwise pageNumber is left as it was and the empty list is returned.
                case 2:
                    if (fragment.isLoggedUser) {
                        resultList = fragment.appSettings.getFollowers(userId, fragment.pageNumber,
                                fragment.sortOptions, filterMode);
                        // Example: with pageNumber 2, a non-empty page makes the next call ask for
                        // page 3, while a null or empty page sets it to 0 so the following load
                        // starts again from the first page.
                        if (resultList != null && resultList.size() > 0)
                            fragment.pageNumber++;
                        else
                            fragment.pageNumber = 0;
                    }
                    break;

                case 3:
                    if (fragment.isLoggedUser) {
                        resultList = fragment.appSettings.getFollowing(userId, fragment.pageNumber,
                                fragment.sortOptions, filterMode);
                        if (resultList != null && resultList.size() > 0)
                            fragment.pageNumber++;
                        else
                            fragment.pageNumber = 0;
                    }
                    break;

                case 41:
                    // radFirst chooses new followers and any other selection recent followers;
                    // both lists share the same pageNumber counter.
                    if (fragment.selectedRadioId == R.id.radFirst) {
                        resultList = fragment.appSettings.getNewFollowers(userId, fragment.pageNumber,
                                fragment.sortOptions, filterMode);
                    } else {
                        resultList = fragment.appSettings.getRecentFollowers(userId, fragment.pageNumber,
                                fragment.sortOptions, filterMode);
                    }
                    if (resultList != null && resultList.size() > 0)
                        fragment.pageNumber++;
                    else
                        fragment.pageNumber = 0;
                    break;

                case 51:
                    if (fragment.selectedRadioId == R.id.radFirst) {
                        resultList = fragment.appSettings.getFormerFollowersPage(userId, fragment.pageNumber,
                                fragment.sortOptions, filterMode);
                    } else {
                        resultList = fragment.appSettings.getUnfollowedUsersPage(userId, fragment.pageNumber,
                                fragment.sortOptions, filterMode);
                    }
                    if (resultList != null && resultList.size() > 0)
                        fragment.pageNumber++;
                    else
                        fragment.pageNumber = 0;
                    break;

                case 61:
                    resultList = fragment.appSettings.getFollowingNotFollowersPage(userId, fragment.pageNumber,
                            fragment.sortOptions, filterMode);
                    if (resultList != null && resultList.size() > 0)
                        fragment.pageNumber++;
                    else
                        fragment.pageNumber = 0;
                    break;

                case 71:
                    resultList = fragment.appSettings.getFollowersNotFollowingPage(userId, fragment.pageNumber,
                            fragment.sortOptions, filterMode);
                    if (resultList != null && resultList.size() > 0)
                        fragment.pageNumber++;
                    else
                        fragment.pageNumber = 0;
                    break;

                // Blocked lists pass fragment.hasMore in place of sort options; as elsewhere,
                // pageNumber advances only on a non-empty page.
                case 81:
                    if (fragment.selectedRadioId == R.id.radFirst) {
                        resultList = fragment.appSettings.getBlockedByUsers(userId,
                                fragment.pageNumber, fragment.hasMore, filterMode);
                    } else {
                        resultList = fragment.appSettings.getBlockedUsers(userId,
                                fragment.pageNumber, fragment.hasMore, filterMode);
                    }
                    if (resultList != null && resultList.size() > 0)
                        fragment.pageNumber++;
                    else
                        fragment.pageNumber = 0;
                    break;

                case 111:
                    // Three radio choices: radFirst and radMiddle page through appSettings by
                    // pageNumber, and radSecond pages through InstagramApi by searchQuery; any
                    // other selection leaves the list empty.
                    if (fragment.selectedRadioId == R.id.radFirst) {
                        resultList = fragment.appSettings.getPendingRequests(userId,
                                fragment.pageNumber, fragment.hasMore, filterMode);
                        if (resultList != null && resultList.size() > 0)
                            fragment.pageNumber++;
                        else
                            fragment.pageNumber = 0;
                    } else if (fragment.selectedRadioId == R.id.radMiddle) {
                        resultList = fragment.appSettings.getUsersWithActivity(userId,
                                fragment.pageNumber, fragment.hasMore, filterMode);
                        if (resultList != null && resultList.size() > 0)
                            fragment.pageNumber++;
                        else
                            fragment.pageNumber = 0;
                    } else if (fragment.selectedRadioId == R.id.radSecond) {
                        String apiURL;
                        // searchQuery serves as the paging cursor: when it is null, the first page
                        // is built from the access token, and otherwise the stored next URL is
                        // requested.
                        if (fragment.searchQuery != null)
                            apiURL = InstagramApi.fetchRequestedByNextPage(fragment.searchQuery);
                        else
                            apiURL = InstagramApi.fetchRequestedBy(fragment.accessToken);
                        // The string returned by the InstagramApi call is parsed directly as JSON.
                        // A meta code other than 200 records the server's message, but any data in
                        // the reply is still used.
                        PaginatedListResponse responseList
                                = new Gson().fromJson(apiURL, PaginatedListResponse.class);
                        if (responseList != null && responseList.getMeta() != null &&
                                responseList.getMeta().getCode() != 200)
                            errorMessage = responseList.getMeta().getErrorMessage();
                        if (responseList != null && responseList.getData() != null) {
                            resultList = responseList.getData();
                            if (resultList != null && resultList.size() > 0) {
                                // Each user in this page is flagged as coming from the remote
                                // request list.
                                for (InstaUser iu : resultList)
                                    iu.setRequestedFromAPI(true);
                            }
                        }
                        // Without a next URL, searchQuery is cleared and pageNumber reset to 0, so
                        // the next load starts from the first request again; this branch never
                        // increments pageNumber.
                        if (responseList != null && responseList.getPagination() != null &&
                                responseList.getPagination().getNextUrl() != null) {
                            fragment.searchQuery = responseList.getPagination().getNextUrl();
                        } else {
                            fragment.searchQuery = null;
                            fragment.pageNumber = 0;
                        }
                    }
                    break;

                case 112:
                    // Activities take only the user id and page number, with no sort options or
                    // filter.
                    resultList = fragment.appSettings.getActivities(userId, fragment.pageNumber);
                    if (resultList != null && resultList.size() > 0)
                        fragment.pageNumber++;
                    else
                        fragment.pageNumber = 0;
                    break;

                case 224:
                    resultList = fragment.appSettings.getFormerFollowing(userId, fragment.pageNumber,
                            fragment.sortOptions, filterMode);
                    if (resultList != null && resultList.size() > 0)
                        fragment.pageNumber++;
                    else
                        fragment.pageNumber = 0;
                    break;

                case 223:
                    // Uses the two-argument getFollowers and getFollowing overloads, with no sort
                    // or filter, and unlike cases 2 and 3 it does not check isLoggedUser.
                    if (fragment.selectedRadioId == R.id.radFirst) {
                        resultList = fragment.appSettings.getFollowers(userId, fragment.pageNumber);
                    } else {
                        resultList = fragment.appSettings.getFollowing(userId, fragment.pageNumber);
                    }
                    if (resultList != null && resultList.size() > 0)
                        fragment.pageNumber++;
                    else
                        fragment.pageNumber = 0;
                    break;

                case 16:
                    String apiURL;
                    // Same cursor scheme as the radSecond branch of case 111: the first page comes
                    // from mediaId and the access token, and later pages come from the stored next
                    // URL.
                    if (fragment.searchQuery != null)
                        apiURL = InstagramApi.fetchRequestedByNextPage(fragment.searchQuery);
                    else
                        apiURL = InstagramApi.fetchMediaLikes(fragment.mediaId, fragment.accessToken);
                    AuthorsResponse postResponse = new Gson().fromJson(apiURL, AuthorsResponse.class);
                    if (postResponse != null && postResponse.getMeta() != null && postResponse.getMeta().getCode() != 200)
                        errorMessage = postResponse.getMeta().getErrorMessage();
                    if (postResponse != null && postResponse.getData() != null) {
                        resultList = postResponse.getData();
                        for (InstaUser iu : resultList) {
                            // Each user in the reply gets a count from appSettings for
                            // loggedUserId, which means one local lookup per returned user on the
                            // background thread.
                            int followCount = fragment.appSettings.getFollowCount(iu.getUserId(), fragment.loggedUserId);
                            iu.setFollowsCount(followCount);
                        }
                    }
                    if (postResponse != null && postResponse.getPagination() != null &&
                            postResponse.getPagination().getNextUrl() != null) {
                        fragment.searchQuery = postResponse.getPagination().getNextUrl();
                    } else {
                        fragment.searchQuery = null;
                        fragment.pageNumber = 0;
                    }
                    break;

                case 17:
                    String apiURLComments;
                    if (fragment.searchQuery != null)
                        apiURLComments = InstagramApi.fetchRequestedByNextPage(fragment.searchQuery);
                    else
                        apiURLComments = InstagramApi.fetchMediaComments(fragment.mediaId, fragment.accessToken);
                    CommentsResponse postCommentsResponse = new Gson().fromJson(apiURLComments, CommentsResponse.class);
                    if (postCommentsResponse != null && postCommentsResponse.getMeta() != null &&
                            postCommentsResponse.getMeta().getCode() != 200)
                        errorMessage = postCommentsResponse.getMeta().getErrorMessage();
                    if (postCommentsResponse != null && postCommentsResponse.getData() != null) {
                        // A new list is built from each comment's author rather than from the
                        // response data directly.
                        resultList = new ArrayList<>();
                        for (Comment comment : postCommentsResponse.getData()) {
                            int followCount = fragment.appSettings.getFollowCount(comment.getFrom().getUserId(), fragment.loggedUserId);
                            comment.getFrom().setFollowsCount(followCount);
                            // createdTime is read as epoch seconds and multiplied by 1000 for
                            // Date; for example, 1500000000 becomes 1500000000000 ms. The pattern
                            // is formatted in the default locale and time zone.
                            String commentDate = new SimpleDateFormat("dd MMM yyyy HH:mm").format(new Date(Long.valueOf(comment.getCreatedTime()) * 1000));
                            // The author's bio is overwritten to carry the comment text, then a
                            // line break, an arrow and the formatted date.
                            comment.getFrom().setBio(comment.getText() + "\n→" + commentDate);
                            resultList.add(comment.getFrom());
                        }
                        // Reverses the order of this page's authors as they came from the
                        // response.
                        Collections.reverse(resultList);
                    }
                    if (postCommentsResponse != null && postCommentsResponse.getPagination() != null &&
                            postCommentsResponse.getPagination().getNextUrl() != null) {
                        fragment.searchQuery = postCommentsResponse.getPagination().getNextUrl();
                    } else {
                        fragment.searchQuery = null;
                        fragment.pageNumber = 0;
                    }
                    break;

            }

            // A cancel during the fetch discards the page without setting errorMessage, but the
            // pageNumber or searchQuery already written above stays changed.
            if (isCancelled())
                resultList = null;

        } catch (Exception ex) {
            // Any exception, including JSON that Gson cannot parse, ends with a null result and
            // the exception details as the message.
            errorMessage = Utils.getExceptionDetails(ex);
            return null;
        }
        return resultList;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground: the spinner stays visible and the buttons
        // stay hidden until showResult or onCancelled reverses this.
        fragment.spinner.setVisibility(View.VISIBLE);
        fragment.buttonsLayout.setVisibility(View.GONE);
        super.onPreExecute();
    }

    /**
     * Only forwards to the base implementation.
     */
    protected void handleProgress(String... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onCancelled() {
        // Called instead of onPostExecute after a cancel; restores the same UI state as showResult
        // but adds no items and reports nothing.
        fragment.listView.finishLoading();
        fragment.spinner.setVisibility(View.GONE);
        fragment.buttonsLayout.setVisibility(View.VISIBLE);
        super.onCancelled();
    }

    /**
     * Runs on the UI thread. It hides the spinner, shows the buttons and ends list loading, then
     * either reports errorMessage or refreshes the headers for operations 51 and 81 and adds the
     * result to the adapter.
     */
    protected void showResult(ArrayList<InstaUser> result){

        super.onPostExecute(result);

        fragment.spinner.setVisibility(View.GONE);
        fragment.buttonsLayout.setVisibility(View.VISIBLE);
        fragment.listView.finishLoading();
        // The error goes to fragment.listener as a Bundle with operationAction 80 and the text
        // under "item", and only while the fragment is added to an activity; otherwise it is
        // dropped.
        if (errorMessage != null) {
            if (fragment.getActivity() != null && fragment.isAdded()) {
                Bundle params = new Bundle();
                params.putInt("operationAction", 80);
                params.putString("item", errorMessage);
                fragment.listener.onOperation(fragment.getTag(), params);
            }

        } else{

            if (fragment.operation == 51){

                // This reads the radio group's current selection directly rather than
                // selectedRadioId; radFirst puts the countUnfollowers result into the uppercased
                // format string.
                if (fragment.radioGroup.getCheckedRadioButtonId() == R.id.radFirst) {
                    String label = String.format(
                            fragment.getString(R.string.new_unfollowers_no).toUpperCase(Locale.getDefault()),
                            fragment.appSettings.countUnfollowers(fragment.user.getUserId()));
                    fragment.subHeaderView.setText(label);
                } else {
                    fragment.subHeaderView.setText(R.string.past_new_unfollowers);
                }

            } else if (fragment.operation == 81){

                if (fragment.radioGroup.getCheckedRadioButtonId() == R.id.radFirst) {

                    if (result == null)
                        fragment.emptyView.setText(R.string.empty_blocked_you);
                    fragment.totalCount = fragment.appSettings.countBlockedYou(fragment.user.getUserId());
                    String label = fragment.getString(R.string.blocked_you_header);
                    // Example: a count of 3 gives "3 " followed by the header, then uppercased; a
                    // count of 0 leaves only the header.
                    label = (fragment.totalCount > 0 ?
                            String.valueOf(fragment.totalCount) + " " + label : label);
                    fragment.subHeaderView.setText(label.toUpperCase(Locale.getDefault()));

                } else if (result == null) {

                    // For the other radio button the empty text and header are refreshed only when
                    // the page came back null.
                    fragment.emptyView.setText(R.string.empty_you_blocked);
                    fragment.itemCount = fragment.appSettings.countYouBlocked(fragment.user.getUserId());
                    String label = fragment.getString(R.string.you_blocked_header);
                    label = (fragment.itemCount > 0 ?
                            String.valueOf(fragment.itemCount)+ " " + label : label);
                    fragment.subHeaderView.setText(label.toUpperCase(Locale.getDefault()));
                }
            }

            // The first load with no error creates the adapter with this page, which can be null
            // or empty; later loads append to it and clear needsLoad.
            if (fragment.adapter == null) {
                fragment.adapter = new UserListAdapter(fragment, result, fragment.layoutInflater);
                fragment.listView.setAdapter(fragment.adapter);
            } else {
                fragment.needsLoad = false;
                fragment.adapter.addItems(result);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

}
