/*
 * Loads one page of a profile's recent posts in the background and passes it to the
 * UserDetailsFragment. The first request asks for 12 items by user id, and later runs follow
 * owner.nextCursor, which each successful page advances. Posts go to the cache only when the
 * profile is owner.userId's own. On the UI thread, the first non-empty page also fills in the
 * last-activity text and a 24-slot posting-hour chart before the response goes to
 * owner.setOperationHandler.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.browser.InstagramApi;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.ChartPoint;
import com.calsalin.trackgram.model.MediaItem;
import com.calsalin.trackgram.model.UsersResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PostsLoadTask extends AsyncTask {

    final UserDetailsFragment owner;

    private String errorMessage = null;

    protected PostsLoadTask(UserDetailsFragment owner) {

        super();
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        // Callers pass an empty Void[]; the parameters are not used.
        return loadPosts((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {

        onPostsLoaded((UsersResponse) result);
    }

    protected UsersResponse loadPosts(Void... params) {

        try {
            if (!Utils.isNetworkConnected(owner.getActivity()) || isCancelled()) {
                return null;
            }
            String response;
            // A stored next-page URL takes priority; with none, the first 12 posts are requested.
            if (owner.nextCursor != null) {
                response = InstagramApi.fetchMediaNextPage(owner.nextCursor);
            } else {
                response = InstagramApi.fetchUserRecentMedia(owner.user.getUserId(), owner.accessToken, 12);
            }
            Gson gson = new Gson();
            UsersResponse resp = gson.fromJson(response, UsersResponse.class);
            if (resp != null) {
                if (resp.getMeta() != null && resp.getMeta().getCode() != 200) {
                    errorMessage = resp.getMeta().getErrorMessage();
                } else {
                    // The cursor moves only when pagination is present. A pagination object
                    // without a next URL sets it to null, so a later run starts from the first
                    // page.
                    if (resp.getPagination() != null) {
                        owner.nextCursor = resp.getPagination().getNextUrl();
                    }

                    // Cache writes happen only for the profile whose id matches owner.userId,
                    // ignoring case.
                    if (owner.user != null && owner.user.getUserId().equalsIgnoreCase(owner.userId)) {
                        for (MediaItem item : resp.getData()) {
                            owner.cacheHelper.saveMedia(item, owner.userId);
                        }
                    }
                }
            }
            if (isCancelled()) {
                return null;
            }

            return resp;
        } catch (Exception e) {
            // Exceptions, including JSON parse errors, become the error text and a null result.
            errorMessage = Utils.getExceptionDetails(e);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {

        owner.spinner.setVisibility(View.VISIBLE);
        owner.buttonLayout.setVisibility(View.GONE);
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {

        super.onCancelled();
        owner.spinner.setVisibility(View.GONE);
        owner.buttonLayout.setVisibility(View.VISIBLE);
        // finishLoading ends the grid's loading state even when no page arrived.
        owner.gridView.finishLoading();
    }

    protected void onPostsLoaded(UsersResponse result) {

        super.onPostExecute(result);
        owner.spinner.setVisibility(View.GONE);
        owner.buttonLayout.setVisibility(View.VISIBLE);
        owner.gridView.finishLoading();

        // An error is sent to owner.listener as operation 80 without checking isAdded.
        if (errorMessage != null) {
            Bundle args = new Bundle();
            args.putInt("operationAction", 80);
            args.putString("item", errorMessage);
            owner.listener.onOperation(owner.getTag(), args);
        } else if (result != null) {
            // When owner.isAdded() is false, nothing else changes: the user and operation handler stay
            // untouched.
            if (!owner.isAdded()) {
                return;
            }

            try {
                // Only the first page that brings posts fills these fields. Once lastActivity is
                // set, later pages skip this block, and the user's media holds just that first
                // page.
                if (owner.user != null && owner.user.getLastActivity() == null) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        owner.user.setMedia(result.getData());
                        // createdTime holds seconds as a string and is multiplied by 1000 to get
                        // milliseconds, so "1500000000" gives 1500000000000. The first post's date
                        // and the total media count fill the last_post template.
                        owner.user.setLastActivity(String.format(
                                owner.getString(R.string.last_post),
                                new SimpleDateFormat("EEE, dd MMM yyyy").format(new Date(
                                        Long.valueOf((result.getData().get(0)).getCreatedTime()) * 1000)),
                                String.valueOf(owner.user.getTotalMediaCount())));
                        owner.user.setLastActivityLong(
                                Long.valueOf((result.getData().get(0)).getCreatedTime()) * 1000);

                        // Points are labelled "1" to "24", one per hour of day.
                        ArrayList<ChartPoint> postsChart = new ArrayList();
                        Calendar cal = Calendar.getInstance();
                        for (int i = 1; i <= 24; i++) {
                            ChartPoint point = new ChartPoint();
                            point.setDate(String.valueOf(i));
                            postsChart.add(point);
                        }

                        // count posts per hour of day
                        for (MediaItem item : owner.user.getMedia()) {
                            Date date = new Date(Long.valueOf(item.getCreatedTime()) * 1000);
                            cal.setTime(date);
                            int hour = cal.get(Calendar.HOUR_OF_DAY);
                            // Hour 0 counts under label "24" in the default time zone, so a post
                            // at 00:30 counts under "24" and one at 13:05 under "13".
                            String hourString = String.valueOf(hour == 0 ? 24 : hour);
                            for (ChartPoint point : postsChart) {
                                if (point.getDate().equalsIgnoreCase(hourString)) {
                                    point.setSubValue1(point.getSubValue1() + 1);
                                    break;
                                }
                            }
                        }
                        owner.user.setPostsChart(postsChart);

                    }
                }
            } catch (NumberFormatException e) {
            }
            // A non-numeric createdTime throws NumberFormatException, which skips the remaining
            // stats but still reaches this call, so an attached fragment gets every error-free
            // non-null result.
            owner.setOperationHandler(result);
        }
    }
}
