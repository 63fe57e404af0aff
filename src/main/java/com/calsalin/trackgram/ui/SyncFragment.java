/*
 * Shows a user's sync options in a title-less dialog: checkboxes for manage, interact and
 * blocking, a spinner for a post count, and status labels for the scheduled sync and the user's
 * post monitoring. onCreateView reads the user and its SyncSchedule from arguments, finds the
 * views, attaches one listener object per control, and then fills the checkboxes and labels from
 * that state. The listeners are separate classes that hold this fragment and use its
 * package-private fields directly. The toggle listeners edit syncSettings and persist it through
 * AppState and Prefs, and the two dialog openers call updateAccountStatus or
 * updatePostMonitorStatus again when their dialogs report a change.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalin.trackgram.HomeActivity;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AnalyticsHelper;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.Prefs;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.SyncSchedule;

@SuppressLint("NewApi")
public class SyncFragment extends BannerManagerDialog {

    /**
     * Set from arguments in onCreateView; updatePostMonitorStatus and PostMonitorClickListener
     * call getUserId on it, so it must be non-null.
     */
    InstaUser user;
    /**
     * Edited in place by the toggle listeners, which then store it on AppState's current user;
     * updateCheckBoxes reads its three int flags, where 1 means checked.
     */
    SyncSchedule syncSettings;

    /**
     * Package-private so the listener classes can read and flip these boxes; the click listeners
     * sit on the layout rows found separately.
     */
    CheckBox syncManageCheck;
    CheckBox syncInteractCheck;
    CheckBox blockingCheck;

    private LinearLayout syncManageLayout;
    private LinearLayout syncInteractLayout;
    private LinearLayout checkBlockingLayout;

    private TextView scheduleStatus;
    private TextView postMonitoringStatus;

    private Button startButton;
    private Button cancelButton;

    /**
     * Created in onCreateView; the two status methods query the schedule and the monitor schedule
     * through it each time they run.
     */
    DatabaseHelper settings;

    private ImageButton scheduledSyncButton;
    private ImageButton postMonitoringButton;

    private ArrayAdapter<String> howOftenAdapter;
    /**
     * Package-private so SyncFrequencyItemListener can read the selected item.
     */
    AppCompatSpinner howOftenSpinner;

    /**
     * Both objects go into arguments as Parcelables, so onCreateView can read them back again when
     * the fragment is recreated.
     */
    public static SyncFragment newInstance(InstaUser user, com.calsalin.trackgram.model.SyncSchedule sync) {

        SyncFragment fragment = new SyncFragment();
        fragment.setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);

        Bundle args = new Bundle();
        args.putParcelable("user", user);
        args.putParcelable("sync", sync);

        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sync, container, false);

        // requestFeature has to come before the dialog's content is set, so it is called here,
        // before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Must exist before updateAccountStatus and updatePostMonitorStatus below, which both call
        // into it.
        settings = new DatabaseHelper(getActivity());
        AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "sync_schedule");

        // newInstance always supplies both values; without them user and syncSettings stay null,
        // and updateCheckBoxes needs syncSettings.
        if (getArguments() != null) {
            user = getArguments().getParcelable("user");
            syncSettings = getArguments().getParcelable("sync");
        }

        syncManageCheck = rootView.findViewById(R.id.chkSyncManage);
        syncInteractCheck = rootView.findViewById(R.id.chkSyncInteract);
        blockingCheck = rootView.findViewById(R.id.chkBlocking);

        syncManageLayout = rootView.findViewById(R.id.laySyncManage);
        syncInteractLayout = rootView.findViewById(R.id.laySyncInteract);
        howOftenSpinner = rootView.findViewById(R.id.spinnerHowOften);

        checkBlockingLayout = rootView.findViewById(R.id.layCheckBlocking);
        postMonitoringButton = rootView.findViewById(R.id.btnPostMonitoring);
        scheduledSyncButton = rootView.findViewById(R.id.btnScheduledSync);

        scheduleStatus = rootView.findViewById(R.id.txtStatusScheduleSync);
        postMonitoringStatus = rootView.findViewById(R.id.txtStatusPostMonitoring);

        syncManageLayout.setOnClickListener(new SyncManageClickListener(this));
        syncInteractLayout.setOnClickListener(new SyncInteractClickListener(this));

        checkBlockingLayout.setOnClickListener(new SyncBlockingClickListener(this));

        // These strings are the only counts the spinner offers; SyncFrequencyItemListener parses
        // the chosen one back to an int.
        String[] howOften = {"2", "3", "4", "5", "10", "15", "30", "50", "70", "100", "150", "200", "300"};
        howOftenAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, howOften);
        howOftenAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        howOftenSpinner.setAdapter(howOftenAdapter);
        // Preselects the stored count by exact string match, for example a stored 10 finds "10" at
        // position 4; a count not in the list has no entry, and getPosition returns -1. Passing
        // false turns off the selection animation.
        howOftenSpinner.setSelection(howOftenAdapter.getPosition(String.valueOf(Prefs.getPostsCount(getActivity()))), false);
        howOftenSpinner.setOnItemSelectedListener(new SyncFrequencyItemListener(this));

        startButton = rootView.findViewById(R.id.btnStart);
        startButton.setOnClickListener(new SyncStartClickListener(this));

        scheduledSyncButton.setOnClickListener(new SyncScheduleClickListener(this));
        postMonitoringButton.setOnClickListener(new PostMonitorClickListener(this));

        cancelButton = rootView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new SyncCancelClickListener(this));

        // These three run last because they read the views, settings and arguments assigned above.
        updateCheckBoxes();
        updateAccountStatus();
        updatePostMonitorStatus();

        return rootView;

    }

    private void updateCheckBoxes() {
        syncManageCheck.setChecked(syncSettings.getSyncManageInt() == 1);
        syncInteractCheck.setChecked(syncSettings.getSyncInteractInt() == 1);
        blockingCheck.setChecked(syncSettings.getCheckBlockingInt() == 1);
    }

    final void updateAccountStatus() {
        // The scheduled-sync label uses the single schedule from getSchedule, not one looked up
        // for this user; the user check only requires that some user is set.
        if (user != null && settings.getSchedule() != null && settings.getSchedule().isActive()) {
            scheduleStatus.setText(R.string.status_active);
            scheduleStatus.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.sync_button));
        } else {
            scheduleStatus.setText(R.string.status_not_active);
            scheduleStatus.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.secondary_text_color));
        }
    }

    final void updatePostMonitorStatus() {
        // Unlike the schedule, post monitoring is looked up by user id; a missing monitor schedule
        // counts as not active.
        if (settings.getMonitorSchedule(user.getUserId()) != null && settings.getMonitorSchedule(user.getUserId()).isActive()) {
            postMonitoringStatus.setText(R.string.status_active);
            postMonitoringStatus.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.sync_button));
        } else {
            postMonitoringStatus.setText(R.string.status_not_active);
            postMonitoringStatus.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.secondary_text_color));
        }
    }

}
