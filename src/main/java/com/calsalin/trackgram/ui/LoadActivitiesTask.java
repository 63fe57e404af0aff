/*
 * Loads one page of activity rows, and on request the viewed user's stats, off the main thread,
 * then hands them to the fragment's list. Task and fragment share state: page, user and
 * followStore during the work, and statsAdapter, list and progressBar afterwards. doInBackground
 * takes the viewed user id, the logged-in user id and a flag. When the flag is "true" the user is
 * inserted at index 0, which ActivityAdapter draws as the stats header. On the main thread the
 * progress bar is shown before the work and hidden after it.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.ProcessedStats;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LoadActivitiesTask extends AsyncTask {

    /**
     * Set only when loading throws; showResults then reports the message instead of touching the
     * list.
     */
    private String errorMessage = null;
    final UserStatsFragment fragment;

    protected LoadActivitiesTask(UserStatsFragment frag) {
        super();
        fragment = frag;
    }


    @Override
    protected Object doInBackground(Object... params) {
        // AsyncTask hands over an Object[]. Copying it into a String[] gives loadActivities typed
        // arguments, and throws ArrayStoreException if any argument is not a String.
        return loadActivities(java.util.Arrays.copyOf(params, params.length, String[].class));
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        showResults((ArrayList<InstaUser>) result);
    }


    @Override
    protected void onProgressUpdate(Object... values) {
        reportProgress((String[]) values);
    }

    protected ArrayList<InstaUser> loadActivities(String... params) {
        // load activities
        ArrayList<InstaUser> result = new ArrayList<>();
        try {
            // page advances after each non-empty page; an empty or null page sets it to 0.
            result = fragment.followStore.loadInvolvedUsers(params[0], params[1], fragment.page);
            if (result != null && result.size() > 0) {
                ++fragment.page;
            } else {
                fragment.page = 0;
            }

            // Stats are rebuilt only when the third argument is "true"; otherwise the result holds
            // activity rows only.
            if (params[2] != null && params[2].equalsIgnoreCase("true")) {
                fragment.user.setStats(new ProcessedStats());
                fragment.user.getStats().setChartData(fragment.followStore.getDailyStatsForUser(params[0], params[1], AppState.getCurrentUser().isChartUserStatsIgnoreFirstSync()));

                if (fragment.user.getStats() != null) {
                    if (fragment.user.getStats().getChartData() != null) {
                        if (fragment.user.getStats().getChartData().size() > 0) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Date sevenDays;
                            Date thirtyDays;
                            Calendar cal = Calendar.getInstance();

                            cal.setTime(new Date());
                            cal.add(Calendar.DAY_OF_YEAR, -7);
                            sevenDays = cal.getTime();

                            cal.setTime(new Date());
                            cal.add(Calendar.DAY_OF_YEAR, -30);
                            thirtyDays = cal.getTime();

                            // The 7-day sums consider only the last 7 chart entries, and only
                            // those dated after now minus 7 days. The 30-day sums check every
                            // entry against now minus 30 days. Dates parse to local midnight, so
                            // an entry dated exactly 7 days back falls before the cutoff (unless
                            // now is midnight); entries from today and the 6 days before count.
                            for (int i = 0; i < fragment.user.getStats().getChartData().size(); ++i) {
                                if (fragment.user.getStats().getChartData().size() - i <= 7) {
                                    // A date not in yyyy-MM-dd form throws ParseException, which
                                    // aborts the whole load through the catch below.
                                    if (sdf.parse(fragment.user.getStats().getChartData().get(i).getDate()).after(sevenDays)) {
                                        fragment.user.getStats().setProcessedLikes7(fragment.user.getStats().getProcessedLikes7() + fragment.user.getStats().getChartData().get(i).getLikesProcessed());
                                        fragment.user.getStats().setProcessedComments7(fragment.user.getStats().getProcessedComments7() + fragment.user.getStats().getChartData().get(i).getCommentsProcessed());
                                        fragment.user.getStats().setProcessedYouLiked7(fragment.user.getStats().getProcessedYouLiked7() + fragment.user.getStats().getChartData().get(i).getLikedProcessed());
                                    }
                                }

                                if (sdf.parse(fragment.user.getStats().getChartData().get(i).getDate()).after(thirtyDays)) {
                                    fragment.user.getStats().setProcessedLikes30(fragment.user.getStats().getProcessedLikes30() + fragment.user.getStats().getChartData().get(i).getLikesProcessed());
                                    fragment.user.getStats().setProcessedComments30(fragment.user.getStats().getProcessedComments30() + fragment.user.getStats().getChartData().get(i).getCommentsProcessed());
                                    fragment.user.getStats().setProcessedYouLiked30(fragment.user.getStats().getProcessedYouLiked30() + fragment.user.getStats().getChartData().get(i).getLikedProcessed());
                                }
                            }
                        }
                    }
                }

                // Totals are taken only when exactly three counts come back, in the order likes,
                // comments, you-liked; otherwise the new ProcessedStats keeps its own values.
                ArrayList<Integer> counts = fragment.followStore.getInvolvementTotals(params[0], params[1]);
                if (counts != null && counts.size() == 3) {
                    fragment.user.getStats().setProcessedLikes(counts.get(0));
                    fragment.user.getStats().setProcessedComments(counts.get(1));
                    fragment.user.getStats().setProcessedYouLiked(counts.get(2));
                }

                if (result == null) {
                    result = new ArrayList<>();
                }

                // The user goes first so ActivityAdapter renders it as the stats header at
                // position 0.
                result.add(0, fragment.user);
            }
        } catch (Exception e) {
            // Any failure drops the page. Returning null with errorMessage set makes showResults
            // report the error.
            errorMessage = Utils.getExceptionDetails(e);
            return null;
        }

        // A cancelled task returns null; AsyncTask then calls onCancelled instead of
        // onPostExecute.
        if (isCancelled()) {
            result = null;
        }

        return result;
    }


    @Override
    protected void onPreExecute() {
        fragment.progressBar.setVisibility(View.VISIBLE);

        super.onPreExecute();
    }


    protected void reportProgress(String... values) {
        super.onProgressUpdate(values);
    }//reportProgress


    @Override
    protected void onCancelled() {
        // Ends the list's loading state and hides the progress bar, as showResults does after
        // normal completion.
        fragment.list.finishLoading();
        fragment.progressBar.setVisibility(View.GONE);

        super.onCancelled();
    }


    protected void showResults(ArrayList<InstaUser> result) {
        super.onPostExecute(result);

        fragment.progressBar.setVisibility(View.GONE);
        fragment.list.finishLoading();

        // The error goes out as operation 80 only while the fragment is added to an activity;
        // otherwise it is dropped.
        if (errorMessage != null) {
            if (fragment.getActivity() != null && fragment.isAdded()) {
                Bundle args = new Bundle();
                args.putInt("operationAction", 80);
                args.putString("item", errorMessage);
                fragment.listener.onOperation(fragment.getTag(), args);
            }
        } else {
            // The first successful load creates the adapter around the result list and sets
            // firstLoad. Later loads append to it and notify the list.
            if (fragment.statsAdapter == null) {
                fragment.firstLoad = true;
                fragment.statsAdapter = new ActivityAdapter(fragment, result, fragment.inflater);
                fragment.list.setAdapter(fragment.statsAdapter);
            } else {
                fragment.firstLoad = false;
                fragment.statsAdapter.addItems(result);
                fragment.statsAdapter.notifyDataSetChanged();
            }
        }
    }//showResults
}
