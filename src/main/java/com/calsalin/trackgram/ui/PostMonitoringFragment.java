/*
 * Dialog for choosing a check interval in minutes, a duration in hours, a post count and a
 * Wi-Fi-only flag, then starting or stopping monitoring for one user id. onCreateView binds the
 * views, loads the stored schedule or builds one from the spinner defaults, and only then attaches
 * the listeners. All listeners share monitoredPost and monitorStore: each change goes through
 * refreshMonitoredPost, which recomputes the time window and header, and an active schedule is
 * saved back. StartMonitoringClickListener inserts or deletes the schedule and arms or cancels its
 * alarm.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.calsalin.trackgram.HomeActivity;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AnalyticsHelper;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.model.MonitorSchedule;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("NewApi")
public class PostMonitoringFragment extends BannerManagerDialog{

	/**
	 * Bundle key under which newInstance stores the user id and onCreateView reads it back.
	 */
	static String userIdKey = "userid";
	DatabaseHelper monitorStore;
	String userId;
	/**
	 * Schedule being edited; set by loadMonitoredPost inside onCreateView and read or changed by
	 * every listener, so no listener may run before it exists.
	 */
	MonitorSchedule monitoredPost;
	private TextView headerText;
	private TextView postsLabel;
	private Spinner howOftenSpinner;
	private ArrayAdapter<String> howOftenAdapter;
	private Spinner  howLongSpinner;
	private ArrayAdapter<String>  howLongAdapter;
	private Spinner postsNoSpinner;
	private ArrayAdapter<String> postsNoAdapter;
	private Button startButton;
	private Button cancelButton;
	private CheckBox wifiOnlyCheck;
	
	/**
	 * Null unless setMonitoringListener was called; StartMonitoringClickListener checks it before
	 * reporting the new state.
	 */
	MonitoringListener monitoringListener;
	
	public void setMonitoringListener(MonitoringListener listener){
		this.monitoringListener = listener;
	}
	
	public static PostMonitoringFragment newInstance(String userId) {
		PostMonitoringFragment myFragment = new PostMonitoringFragment();
		// Style 0 is DialogFragment.STYLE_NORMAL, combined here with a translucent theme that has
		// no title bar.
		myFragment.setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);
		Bundle args = new Bundle();
		args.putString(userIdKey, userId);
		myFragment.setArguments(args);

		return myFragment;
	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_post_monitoring, container,
				false);
		// Window features must be requested before the dialog window receives its content, which
		// is why this happens inside onCreateView.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "post_monitoring");
		monitorStore = new DatabaseHelper(getActivity());
		// Without arguments userId stays null and is passed on as null to the schedule lookup.
		if(getArguments() != null){
			userId = getArguments().getString(userIdKey);
		}
		
		howOftenSpinner = (Spinner) view.findViewById(R.id.spinnerHowOften);
		// Check intervals in minutes, 30 to 55 in steps of 5; the first entry, 30, becomes the
		// interval of a new schedule.
		String[] value={"30", "35", "40", "45", "50", "55"};
		howOftenAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.item_spinner, value);
		howOftenAdapter
				.setDropDownViewResource(R.layout.item_spinner_dropdown);
		howOftenSpinner.setAdapter(howOftenAdapter);
		
		howLongSpinner = (Spinner) view.findViewById(R.id.spinnerHowLong);
		// Durations in hours from 2 to 24; selections are parsed back with Integer.parseInt, so
		// every entry must stay a plain integer string.
		String[] value2={"2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24"};
		howLongAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.item_spinner, value2);
		howLongAdapter
				.setDropDownViewResource(R.layout.item_spinner_dropdown);
		howLongSpinner.setAdapter(howLongAdapter);
		
		postsNoSpinner = (Spinner) view.findViewById(R.id.spinnerPostsNo);
		// Number of latest posts, 1 to 6; the first entry is the default.
		String[] value3={"1", "2", "3", "4", "5", "6"};
		postsNoAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.item_spinner, value3);
		postsNoAdapter
				.setDropDownViewResource(R.layout.item_spinner_dropdown);
		postsNoSpinner.setAdapter(postsNoAdapter);
		
		headerText = (TextView) view.findViewById(R.id.txtHeader);
		postsLabel = (TextView) view.findViewById(R.id.txtPostsLabel);
		
		// Needs the three adapters and both text views in place, because it reads the spinner
		// selections and writes the label and header.
		loadMonitoredPost();
		
		wifiOnlyCheck = (CheckBox) view.findViewById(R.id.chkWifiOnly);
		// The initial state is set before the listener is attached, so loading it does not trigger
		// WifiOnlyCheckListener.
		wifiOnlyCheck.setChecked(monitoredPost.isWifiOnly());
		wifiOnlyCheck.setOnCheckedChangeListener(new WifiOnlyCheckListener(this));
		
		// Attached only after loadMonitoredPost, because each listener dereferences monitoredPost.
		howOftenSpinner.setOnItemSelectedListener(new HowOftenSelectListener(this));
		howLongSpinner.setOnItemSelectedListener(new HowLongSelectListener(this));
		postsNoSpinner.setOnItemSelectedListener(new PostsNoSelectListener(this));

		startButton = (Button) view.findViewById(R.id.btnStart);
		
		// Reads monitoredPost.isActive(), so it must follow loadMonitoredPost.
		updateStartButton();
		startButton.setOnClickListener(new StartMonitoringClickListener(this));
		
		cancelButton = (Button) view.findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		return view;
	}

	
	private void loadMonitoredPost(){
		monitoredPost = monitorStore.getMonitorSchedule(userId);
		
		// No stored schedule: build one from the spinners' default selections; it has no id yet
		// and is only inserted when the start button is pressed.
		if(monitoredPost == null){
			monitoredPost = new MonitorSchedule();
			monitoredPost.setUserId(userId);
			monitoredPost.setHowOften(Integer.parseInt(howOftenSpinner.getSelectedItem().toString().trim()));
			monitoredPost.setHowLong(Integer.parseInt(howLongSpinner.getSelectedItem().toString().trim()));
			monitoredPost.setLastPostsNo(Integer.parseInt(postsNoSpinner.getSelectedItem().toString().trim()));
			postsLabel.setText(getResources().getQuantityString(R.plurals.posts, monitoredPost.getLastPostsNo(), monitoredPost.getLastPostsNo()));
			Calendar calendar = Calendar.getInstance();
			Date now = new Date();
			calendar.setTime(now);
			// Example: at 10:00 with defaults 30 and 2 the start is 10:30 and the end 12:30, since
			// the hours are added on top of the already shifted start.
			calendar.add(Calendar.MINUTE, monitoredPost.getHowOften());
			monitoredPost.setStartDate(calendar.getTimeInMillis());
			calendar.add(Calendar.HOUR_OF_DAY, Integer.parseInt(howLongSpinner.getSelectedItem().toString().trim()));
			monitoredPost.setEndDate(calendar.getTimeInMillis());
		}else{
			// Stored schedule: show its values in the spinners without animation; getPosition
			// returns -1 for a value that is not in the list.
			howOftenSpinner.setSelection(howOftenAdapter.getPosition(String.valueOf(monitoredPost.getHowOften())), false);
			howLongSpinner.setSelection(howLongAdapter.getPosition(String.valueOf(monitoredPost.getHowLong())), false);
			postsNoSpinner.setSelection(postsNoAdapter.getPosition(String.valueOf(monitoredPost.getLastPostsNo())), false);
			postsLabel.setText(getResources().getQuantityString(R.plurals.posts, monitoredPost.getLastPostsNo(), monitoredPost.getLastPostsNo()));
		}
		
		// Both branches pass interval, duration, count with its plural label, and the end date;
		// only the string resource differs, chosen by isActive().
		if(monitoredPost.isActive()){
			headerText.setText(String.format(getString(R.string.monitor_post_checking), monitoredPost.getHowOften(), 
				   monitoredPost.getHowLong(), 
				   monitoredPost.getLastPostsNo() + " " + postsLabel.getText(), 
				   new SimpleDateFormat("dd MMM, yyyy HH:mm").format(monitoredPost.getEndDate()))
				   );
		}else{
			headerText.setText(String.format(getString(R.string.monitor_post_check), monitoredPost.getHowOften(), 
					   monitoredPost.getHowLong(), 
					   monitoredPost.getLastPostsNo() + " " + postsLabel.getText(), 
					   new SimpleDateFormat("dd MMM, yyyy HH:mm").format(monitoredPost.getEndDate()))
					   );
		}
	}
	
	/**
	 * Called by all four listeners after a change. It re-reads the three spinners but not
	 * wifiOnly, and moves the whole window to start from now, so any change to an active schedule
	 * restarts it: at 14:00 with 45 and 3 the start becomes 14:45 and the end 17:45.
	 */
	final void refreshMonitoredPost(){
		monitoredPost.setHowOften(Integer.parseInt(howOftenSpinner.getSelectedItem().toString().trim()));
		monitoredPost.setHowLong(Integer.parseInt(howLongSpinner.getSelectedItem().toString().trim()));
		monitoredPost.setLastPostsNo(Integer.parseInt(postsNoSpinner.getSelectedItem().toString().trim()));
		postsLabel.setText(getResources().getQuantityString(R.plurals.posts, monitoredPost.getLastPostsNo(), monitoredPost.getLastPostsNo()));
		
		Calendar calendar = Calendar.getInstance();
		Date now = new Date();
		calendar.setTime(now);
		calendar.add(Calendar.MINUTE, monitoredPost.getHowOften());
		monitoredPost.setStartDate(calendar.getTimeInMillis());
		calendar.add(Calendar.HOUR_OF_DAY, Integer.parseInt(howLongSpinner.getSelectedItem().toString().trim()));
		monitoredPost.setEndDate(calendar.getTimeInMillis());
		
		if(monitoredPost.isActive()){
			headerText.setText(String.format(getString(R.string.monitor_post_checking), monitoredPost.getHowOften(), 
				   monitoredPost.getHowLong(), 
				   monitoredPost.getLastPostsNo() + " " + postsLabel.getText(), 
				   new SimpleDateFormat("dd MMM, yyyy HH:mm").format(monitoredPost.getEndDate()))
				   );
		}else{
			headerText.setText(String.format(getString(R.string.monitor_post_check), monitoredPost.getHowOften(), 
					   monitoredPost.getHowLong(), 
					   monitoredPost.getLastPostsNo() + " " + postsLabel.getText(), 
					   new SimpleDateFormat("dd MMM, yyyy HH:mm").format(monitoredPost.getEndDate()))
					   );
		}
	}
	
	/**
	 * Shows the stop text for an active schedule and the start text otherwise; its only caller is
	 * onCreateView.
	 */
	private void updateStartButton(){
		if(monitoredPost.isActive()){
			startButton.setText(R.string.stop_monitoring);	
		    startButton.setTextColor(ContextCompat.getColor(getContext(), R.color.positive_color));
		}else{
			startButton.setText(R.string.start_monitoring);
			startButton.setTextColor(ContextCompat.getColor(getContext(), R.color.start));
		}
	}
}
