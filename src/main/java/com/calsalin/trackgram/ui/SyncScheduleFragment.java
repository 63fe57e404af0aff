/*
 * Lets the user edit the scheduled sync. onCreateView loads the stored schedule or builds a
 * default one, mirrors its flags into four checkboxes, shows its accounts as a row of profile
 * pictures, preselects its time in a spinner and labels the start button by whether the schedule
 * is active. Edits go through listener classes constructed with this fragment, which can reach its
 * package-private fields such as schedule, dbHelper and resultCallback. updateAccountImages clears
 * the row and builds it again, so calling it again shows the current account list.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.calsalin.trackgram.HomeActivity;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AnalyticsHelper;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.ImageLoader;
import com.calsalin.trackgram.helpers.Utils;

import java.util.ArrayList;

/**
 * Dialog for the scheduled sync. Its state comes from dbHelper.getSchedule rather than from
 * arguments, so newInstance takes none.
 */
@SuppressLint("NewApi")
public class SyncScheduleFragment extends BannerManagerDialog {

    private ImageLoader imageLoader;

    private LinearLayout scrollView;

    private CheckBox syncManageCheck;
    CheckBox syncInteractCheck;
    private CheckBox wifiOnlyCheck;
    private CheckBox blockingCheck;

    private Button startButton;
    private Button cancelButton;

    DatabaseHelper dbHelper;

    /**
     * Pixel sizes computed from 35dp and 5dp in onCreateView; each account image takes imageSize
     * plus two imageMargin, 45dp, along the row.
     */
    int imageSize;
    int imageMargin;

    /**
     * Loaded from dbHelper, or a default built when none is stored; the checkboxes, spinner and
     * start button all show its values.
     */
    com.calsalin.trackgram.model.SyncSchedule schedule;
    /**
     * Supplied by the opener through setResultCallback; SyncFragment passes a
     * ScheduleResultListener that updates its own flag and label.
     */
    MonitoringListener resultCallback;

    private ArrayAdapter<String> howOftenAdapter;

    Spinner howOftenSpinner;

    public void setResultCallback(MonitoringListener resultCallback) {
        this.resultCallback = resultCallback;
    }

    public static SyncScheduleFragment newInstance() {

        SyncScheduleFragment scheduleFragment = new SyncScheduleFragment();
        // Style 0 is STYLE_NORMAL with a translucent theme that has no title bar, the same setup
        // SyncFragment uses.
        scheduleFragment.setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);

        return scheduleFragment;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sync_schedule, container, false);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        imageLoader = new ImageLoader(getActivity());
        // Created before getSchedule and updateAccountImages, which both read through it.
        dbHelper = new DatabaseHelper(getActivity());

        AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "sync_schedule");

        // Computed before updateAccountImages, which sizes every image with these two values.
        imageSize = Utils.dpToPx(getActivity(), 35);
        imageMargin = Utils.dpToPx(getActivity(), 5);

        scrollView = rootView.findViewById(R.id.scrollView);

        syncManageCheck = rootView.findViewById(R.id.chkSyncManage);
        syncInteractCheck = rootView.findViewById(R.id.chkSyncInteract);
        wifiOnlyCheck = rootView.findViewById(R.id.chkWifiOnly);
        blockingCheck = rootView.findViewById(R.id.chkBlocking);

        schedule = dbHelper.getSchedule();

        // Defaults used when nothing is stored: time 2, which is the first spinner entry, no
        // accounts, Wi-Fi only and manage on, and interact and blocking off.
        if (schedule == null) {
            schedule = new com.calsalin.trackgram.model.SyncSchedule();
            schedule.setTime(2);
            schedule.setUserIds(new ArrayList<>());
            schedule.setOnlyWiFiInt(1);
            schedule.setSyncInteractInt(0);
            schedule.setSyncManageInt(1);
            schedule.setCheckBlockingInt(0);
        }

        // Clearing the listener first keeps the initial setChecked from reaching any listener, and
        // the real one is attached only after the box shows the stored value; the three boxes
        // below follow the same order.
        syncManageCheck.setOnCheckedChangeListener(null);
        syncManageCheck.setChecked(schedule.isSyncManage());
        syncManageCheck.setOnCheckedChangeListener(new FirstFlagListener(this));

        syncInteractCheck.setOnCheckedChangeListener(null);
        syncInteractCheck.setChecked(schedule.isSyncInteract());
        syncInteractCheck.setOnCheckedChangeListener(new PremiumFlagListener(this));

        wifiOnlyCheck.setOnCheckedChangeListener(null);
        wifiOnlyCheck.setChecked(schedule.isOnlyWiFi());
        wifiOnlyCheck.setOnCheckedChangeListener(new SecondFlagListener(this));

        blockingCheck.setOnCheckedChangeListener(null);
        blockingCheck.setChecked(schedule.isCheckBlocking());
        blockingCheck.setOnCheckedChangeListener(new ThirdFlagListener(this));

        // The whole account row is the click target, whether it holds pictures or the add-account
        // placeholder.
        scrollView.setOnClickListener(new OpenDialogClickListener(this));

        // Must come after the default schedule is built above, since it reads
        // schedule.getUserIds().
        updateAccountImages();

        howOftenSpinner = rootView.findViewById(R.id.spinnerHowOften);

        // schedule.getTime() must be one of these values, 2 to 24; otherwise getPosition
        // returns -1 and nothing is preselected.
        String[] howOften = {"2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
                "16", "17", "18", "19", "20", "21", "22", "23", "24"};
        howOftenAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, howOften);
        howOftenAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        howOftenSpinner.setAdapter(howOftenAdapter);
        // With the default time 2 this selects position 0; false turns off the selection
        // animation.
        howOftenSpinner.setSelection(howOftenAdapter.getPosition(String.valueOf(schedule.getTime())), false);
        howOftenSpinner.setOnItemSelectedListener(new ItemSelectedListener(this));

        startButton = rootView.findViewById(R.id.btnStart);
        // Called only after startButton is found, because it sets that button's text and color.
        updateStartButton();
        startButton.setOnClickListener(new SaveClickListener(this));

        cancelButton = rootView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new DismissClickListener2(this));

        return rootView;
    }

    final void updateAccountImages() {
        // A null list and an empty list are both treated as having no accounts.
        if (schedule.getUserIds() != null && schedule.getUserIds().size() > 0) {
            // Clearing first makes repeated calls replace the row instead of adding to it.
            scrollView.removeAllViews();

            // Each entry is used as the key for dbHelper.getProfilePicture, and its image view is
            // added to the row before the picture is loaded into it.
            for (String userName : schedule.getUserIds()) {
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
                params.setMargins(imageMargin, imageMargin, imageMargin, imageMargin);
                imageView.setLayoutParams(params);
                scrollView.addView(imageView);
                imageLoader.display(dbHelper.getProfilePicture(userName), imageView, imageSize, true);
            }

        } else {
            // Placeholder: a single add-account icon with the same size and margins as an account
            // picture.
            scrollView.removeAllViews();
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
            params.setMargins(imageMargin, imageMargin, imageMargin, imageMargin);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.ic_add_account);
            scrollView.addView(imageView);
        }
    }

    private void updateStartButton() {
        // The label follows the schedule's current state: stop while it is active, start
        // otherwise.
        if (schedule.isActive()) {
            startButton.setText(R.string.stop_schedule);
            startButton.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.positive_color));
        } else {
            startButton.setText(R.string.start_schedule);
            startButton.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.start));
        }
    }
}
