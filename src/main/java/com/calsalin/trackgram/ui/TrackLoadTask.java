/*
 * Loads follower statistics and sync records for the stats screen away from the main thread. The
 * background step first fetches follower counts and publishes them as progress, so the summary
 * fields update before the records arrive. It then loads either chart summaries over the
 * fragment's day range or the next page of sync history. The result goes to the chart or to the
 * list adapter, or any error is reported to the fragment's listener instead. Paging carries across
 * runs through the fragment's page counter, which this task reads and advances.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.SyncRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Async task for loading the tracks
 */

public class TrackLoadTask extends AsyncTask<String, int[], ArrayList<SyncRecord>> {

    /**
     * Set during the background step and checked in showResult; when it is not null, the result is
     * ignored and this message is reported instead.
     */
    private String error = null;
    /**
     * Fragment whose views, stats helper, paging state and listener this task uses on both
     * threads.
     */
    final ManageStatsFragment owner;

    protected TrackLoadTask(ManageStatsFragment owner) {
        this.owner = owner;
    }

    @Override
    protected ArrayList<SyncRecord> doInBackground(String... params) {
        // Runs on the worker thread, so fetchTracks must not touch views; only publishProgress
        // hands data to the main thread.
        return fetchTracks(params);
    }

    @Override
    protected void onPostExecute(ArrayList<SyncRecord> result) {
        // Runs on the main thread; it is skipped when the task was cancelled, and onCancelled runs
        // instead.
        showResult(result);
    }

    @Override
    protected void onProgressUpdate(int[]... values) {
        // Runs on the main thread, once for each publishProgress call.
        updateStats(values);
    }

    /**
     * Get all tracks for the current account and period
     *
     * @param params Comes from the task invocation. The user id is the only param that should be provided
     * @return List
     */
    protected ArrayList<SyncRecord> fetchTracks(String... params) {
        // A raw list, so the result of either helper call can be assigned to it; it stays null on
        // an early cancel.
        ArrayList user = null;
        boolean available;

        try {
            // A task cancelled before fetching sets the network error text and returns null.
            if (this.isCancelled()) {
                error = owner.getString(R.string.error_network);

                return user;
            }

            // The first parameter is the user id; calling with no parameters throws here, and the
            // exception is caught and stored in error.
            String userId = params[0];

            // Fetch summary
            int[] followerCounts = owner.statsHelper.getFollowerCounts(userId);

            // Published before the records load, so the summary fields fill in while the slower
            // fetch runs.
            publishProgress(followerCounts);

            // Re-calculate the dates
            Calendar calendar = Calendar.getInstance();

            // The chart range starts defaultRange days before now; with defaultRange 7 it starts
            // seven days back and is passed on in milliseconds.
            calendar.setTime(new Date());
            calendar.add(Calendar.DAY_OF_YEAR, -owner.defaultRange);

            Date startRange = calendar.getTime();

            // Fetch data
            if (owner.defaultChartType == R.id.radChart) {
                // Chart mode is chosen here from defaultChartType, while showResult decides by the
                // radio group. The summaries use owner.user's id rather than the parameter, and
                // the ignore-first-sync flag comes from the manage-stats setting.
                user = owner.statsHelper.getSyncSummaries(owner.user.getUserId(), startRange.getTime(), AppState.getCurrentUser().isChartStatsManageIgnoreFirstSync());
            } else {
                // List mode fetches the page at owner.page for the given id.
                user = owner.statsHelper.getSyncsPage(userId, owner.page);
            }

            // A non-empty result advances the page for the next run, and an empty or null one
            // resets it: pages 0, 1 and 2 with data leave page at 3, and an empty page 3 sets it
            // back to 0.
            available = user != null && user.size() > 0;

            if (available) {
                owner.page++;
            } else {
                owner.page = 0;
            }
        } catch (Exception ex) {
            // Any failure, including a missing parameter, is kept as text for showResult and gives
            // a null result.
            error = Utils.getExceptionDetails(ex);

            return null;
        }

        // A cancellation during the fetch drops the result.
        return (this.isCancelled()) ? null : user;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the background step starts.
        owner.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    /**
     * For updating the follower summary
     */
    protected void updateStats(int[]... values) {
        // Each call publishes a single array, held in values[0]. As the code reads it, index 5 is
        // the follower total, 4 the following total, 1 and 3 the week and month follower values, 0
        // and 2 the week and month following values; a negative entry shows a dash.
        int[] currentValues = values[0];
        float weekly, monthly;

        if (currentValues != null) {
            owner.followers.setText(String.valueOf(currentValues[5]));

            if (currentValues[1] >= 0) {
                // The percentage is 100 minus the week value as a share of the current total: 180
                // against 200 gives 100 - 90 = 10, shown as "+10.00".
                weekly = 100 - (currentValues[1] * 100F / (float) currentValues[5]);
                owner.followersVsWeek.setText(String.valueOf(currentValues[1]));

                // At exactly 0 the arrow and colour stay as a previous update left them.
                if (weekly != 0) {
                    if (weekly > 0) {
                        owner.followersVsWeekPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_progress_up, 0);
                        owner.followersVsWeekPercentage.setTextColor(ContextCompat.getColor(owner.getContext(), R.color.start));
                    } else if (weekly < 0) {
                        owner.followersVsWeekPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_progress_down, 0);
                        owner.followersVsWeekPercentage.setTextColor(ContextCompat.getColor(owner.getContext(), R.color.stop));
                    }
                }

                // Locale.US keeps the decimal point a dot; the plus sign is added by hand, and
                // negative values carry their own minus.
                owner.followersVsWeekPercentage.setText((weekly > 0 ? "+" : "") + String.format(Locale.US, "%.2f", weekly));
            } else {
                owner.followersVsWeek.setText("-");
                owner.followersVsWeekPercentage.setText("-%");
            }

            if (currentValues[3] >= 0) {
                monthly = 100 - (currentValues[3] * 100F / (float) currentValues[5]);
                owner.followersVsMonth.setText(String.valueOf(currentValues[3]));
                owner.followersVsMonthPercentage.setText((monthly > 0 ? "+" : "") + String.format(Locale.US, "%.2f", monthly));

                if (monthly != 0) {
                    if (monthly > 0) {
                        owner.followersVsMonthPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_progress_up, 0);
                        owner.followersVsMonthPercentage.setTextColor(ContextCompat.getColor(owner.getContext(), R.color.start));
                    } else if (monthly < 0) {
                        owner.followersVsMonthPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_progress_down, 0);
                        owner.followersVsMonthPercentage.setTextColor(ContextCompat.getColor(owner.getContext(), R.color.stop));
                    }
                }
            } else {
                owner.followersVsMonth.setText("-");
                owner.followersVsMonthPercentage.setText("-%");
            }

            // The following percentages are worked out before the sign checks and used only when
            // the matching value is 0 or more.
            weekly = 100 - currentValues[0] * 100F / (float) currentValues[4];
            monthly = 100 - currentValues[2] * 100F / (float) currentValues[4];

            owner.following.setText(String.valueOf(currentValues[4]));

            if (currentValues[0] >= 0) {
                owner.followingVsWeek.setText(String.valueOf(currentValues[0]));

                owner.followingVsWeekPercentage.setText((weekly > 0 ? "+" : "") + String.format(Locale.US, "%.2f", weekly));

                if (weekly != 0) {
                    if (weekly > 0) {
                        owner.followingVsWeekPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_progress_up, 0);
                        owner.followingVsWeekPercentage.setTextColor(ContextCompat.getColor(owner.getContext(), R.color.start));
                    } else if (weekly < 0) {
                        owner.followingVsWeekPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_progress_down, 0);
                        owner.followingVsWeekPercentage.setTextColor(ContextCompat.getColor(owner.getContext(), R.color.stop));
                    }
                }
            } else {
                owner.followingVsWeek.setText("-");
                owner.followingVsWeekPercentage.setText("-%");
            }

            if (currentValues[2] >= 0) {
                owner.followingVsMonth.setText(String.valueOf(currentValues[2]));
                owner.followingVsMonthPercentage.setText((monthly > 0 ? "+" : "") + String.format(Locale.US, "%.2f", monthly));

                if (monthly != 0) {
                    if (monthly > 0) {
                        owner.followingVsMonthPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_progress_up, 0);
                        owner.followingVsMonthPercentage.setTextColor(ContextCompat.getColor(owner.getContext(), R.color.start));
                    } else if (monthly < 0) {
                        owner.followingVsMonthPercentage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_progress_down, 0);
                        owner.followingVsMonthPercentage.setTextColor(ContextCompat.getColor(owner.getContext(), R.color.stop));
                    }
                }
            } else {
                owner.followingVsMonth.setText("-");
                owner.followingVsMonthPercentage.setText("-%");
            }
        }

        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled() {
        // Cancellation still ends the list's loading state and hides the spinner, because
        // showResult will not run.
        owner.listView.finishLoading();
        owner.progressBar.setVisibility(View.GONE);
        super.onCancelled();
    }

    /**
     * Updates the list with fetched tracks
     *
     * @param result List
     */
    protected void showResult(ArrayList<SyncRecord> result) {
        super.onPostExecute(result);

        owner.progressBar.setVisibility(View.GONE);
        // Loading ends before the error check, so the list is released on both paths.
        owner.listView.finishLoading();

        if (error != null) {
            // An error that arrives after the fragment is detached is dropped; otherwise it goes
            // out as action code 80 with the message under item.
            if (owner.getActivity() != null && owner.isAdded()) {
                Bundle data = new Bundle();
                data.putInt("operationAction", 80);
                data.putString("item", error);
                owner.listener.onOperation(owner.getTag(), data);
            }
        } else {
            // Chart or list is decided by the radio group as it stands when the task finishes.
            if (owner.chartTypeGroup.getCheckedRadioButtonId() == R.id.radChart) {
                owner.showStats(result);
            } else {
                // allStats holds only this run's result, while the adapter gets each page through
                // addItems.
                owner.allStats = result;

                // The first page creates the adapter; later pages go to addItems, and a null page
                // leaves the list as it was.
                if (owner.adapter == null) {
                    owner.adapter = new SyncHistoryAdapter(owner, result, owner.inflater);
                    owner.listView.setAdapter(owner.adapter);
                } else {
                    if (result != null) {
                        owner.adapter.addItems(result);
                        owner.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
