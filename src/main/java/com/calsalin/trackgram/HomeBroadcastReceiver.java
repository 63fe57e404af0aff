/*
 * Receives broadcasts for HomeActivity and turns an int "action" extra into UI updates. Start
 * codes (2, 4, 6, 8, 10, 21) record the code in activity.action and show the loading overlay, and
 * some of them also put the dashboard into a sync state. Codes 12 to 17 move the progress bar.
 * Codes 1, 3 and 5 merge profile, summary or involvement data into currentUser and the dashboard.
 * Code 19 ends the sync and reads activity.action to pick which list fragment to refresh and which
 * toast to show, so it depends on an earlier start code.
 */
package com.calsalin.trackgram;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.calsalin.trackgram.model.AccountStats;
import com.calsalin.trackgram.model.AccountStats2;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.ToastHelper;
import com.calsalin.trackgram.ui.DashboardFragment;
import com.calsalin.trackgram.ui.InteractListFragment;
import com.calsalin.trackgram.ui.ManageListFragment;
import com.calsalin.trackgram.ui.MessageDialog;
import com.calsalin.trackgram.ui.NotificationDialog;
import com.calsalin.trackgram.ui.TokenHelpFragment;

import java.util.ArrayList;

class HomeBroadcastReceiver extends BroadcastReceiver
{
	/**
	 * The receiver reads and writes this activity's fields directly, among them currentUser,
	 * action, loadingProgress and dbHelper. The delayed runnables reach the activity through this
	 * field too.
	 */
	final HomeActivity activity;

	HomeBroadcastReceiver(HomeActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	@SuppressLint("StringFormatMatches")
	public void onReceive(Context context, Intent intent) 
	{
		// getAction() must be non-null; any action other than ACTION_SEND_TO_ACTIVITY is ignored.
		if(intent.getAction().equals(HomeActivity.ACTION_SEND_TO_ACTIVITY))
		{
                DashboardFragment fragDashboard;
                ArrayList<InstaUser> userList;
                AccountStats accountStats;
                AccountStats2 accountStats2;

                // getExtras() must be non-null. A missing action reads as 0 and, like 7, 9, 11, 18
                // and 20, matches no case, so it does nothing.
                switch (intent.getExtras().getInt("action"))
				{
					case 1:
						// copy the refreshed profile into the current user
						if(activity.currentUser.getUsername() != null && !activity.currentUser.getUsername().equalsIgnoreCase(((InstaUser)intent.getExtras().getParcelable("item1")).getUsername())) break;
						// Reached only when currentUser has no username yet or the names match
						// ignoring case. Each profile field is copied over, including the
						// username. For example, currentUser "Alice" and item1 "alice" match, and
						// afterwards the stored username is "alice".
						InstaUser updateInfo = (InstaUser)intent.getExtras().getParcelable("item1");
						activity.currentUser.setUserId(updateInfo.getUserId());
						activity.currentUser.setFullName(updateInfo.getFullName());
						activity.currentUser.setBio(updateInfo.getBio());
						activity.currentUser.setProfilePicture(updateInfo.getProfilePicture());
						activity.currentUser.setWebsite(updateInfo.getWebsite());
						activity.currentUser.setCounts(updateInfo.getCounts());
						activity.currentUser.setUsername(updateInfo.getUsername());
						activity.currentUser.setMediaCount(updateInfo.getMediaCount());
						
						// The dashboard is looked up by tag each time. When it is not attached the
						// lookup gives null, and only currentUser changes.
						fragDashboard = (DashboardFragment) activity.getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD.toString());
						if(fragDashboard != null) fragDashboard.setUser(activity.currentUser);
                        break;

					case 2:
						
						// Recording the code lets code 19 choose its follow-up later. The sync
						// state is set to (true, false) here, (false, true) for 4 and 21, and
						// (true, true) for 10.
						activity.action = 2;
						activity.setLoadingVisible(true);
						
						fragDashboard = (DashboardFragment) activity.getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD.toString());
						if(fragDashboard != null) fragDashboard.setSyncState(true, false);
                        break;

					case 3:

                        // Unlike case 1 there is no null check, so currentUser's username must
                        // already be set. item2 names the account the summary belongs to, and
                        // nothing happens if it differs.
                        if(activity.currentUser.getUsername().equalsIgnoreCase(intent.getExtras().getString("item2")))
                        {
                            fragDashboard = (DashboardFragment) activity.getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD.toString());
                            if(fragDashboard != null)
                            {
                                accountStats2 = intent.getExtras().getParcelable("item1");
                                if (accountStats2 != null)
                                {
                                    // The summary is stored and shown at once. The stats refresh
                                    // is deferred 500 ms through a Handler bound to the calling
                                    // thread's looper.
                                    activity.currentUser.setBasics(accountStats2);
									fragDashboard.updateManage(accountStats2);
									final DashboardFragment finalFragDashboard = fragDashboard;
									new Handler().postDelayed(new DelayedFragmentUpdate(this, finalFragDashboard), 500L);
                                }
                            }
                        }
                        break;

					case 4:
						
						activity.action = 4;
						activity.setLoadingVisible(true);
						
						fragDashboard = (DashboardFragment) activity.getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD.toString());
						if(fragDashboard != null) fragDashboard.setSyncState(false, true);
                        break;
					
                    case 5:

                        // Same flow as case 3 but for involvement data: it is stored with
                        // setInvolvements, shown with updateInteract and followed by
                        // DelayedDashboardUpdate.
                        if(activity.currentUser.getUsername().equalsIgnoreCase(intent.getExtras().getString("item2")))
                        {
                            fragDashboard = (DashboardFragment) activity.getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD.toString());
                            if(fragDashboard != null)
                            {
                                accountStats = intent.getExtras().getParcelable("item1");
                                if (accountStats != null)
                                {
                                    activity.currentUser.setInvolvements(accountStats);
                                    fragDashboard.updateInteract(accountStats);
                                    final DashboardFragment finalFragDashboard = fragDashboard;
									new Handler().postDelayed(new DelayedDashboardUpdate(this, finalFragDashboard), 500L);
                                }
                            }
                        }
                        break;
                    
					case 6:
						
						// Codes 6 and 8 only record the action and show loading, and they leave
						// the dashboard's sync state alone.
						activity.action = 6;
						activity.setLoadingVisible(true);
						break;
					
					case 8:
						
						activity.action = 8;
						activity.setLoadingVisible(true);
						break;
					
					case 10:
						
						activity.action = 10;
						activity.setLoadingVisible(true);
						
						fragDashboard = (DashboardFragment) activity.getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD.toString());
						if(fragDashboard != null) fragDashboard.setSyncState(true, true);
						break;
					
					// progress updates
					case 12:
						
						// item2 is the maximum and item1 the current value, and codes 12 to 17 all
						// handle them the same way. setMax runs first, so a progress above the old
						// maximum is not clamped to it; missing extras read as 0.
						activity.loadingProgress.setMax(intent.getExtras().getInt("item2"));
						activity.loadingProgress.setProgress(intent.getExtras().getInt("item1"));
						break;
					
					case 13:
						
						activity.loadingProgress.setMax(intent.getExtras().getInt("item2"));
						activity.loadingProgress.setProgress(intent.getExtras().getInt("item1"));
                        break;

					case 14:

                        activity.loadingProgress.setMax(intent.getExtras().getInt("item2"));
                        activity.loadingProgress.setProgress(intent.getExtras().getInt("item1"));
                        break;

					case 15:

                        activity.loadingProgress.setMax(intent.getExtras().getInt("item2"));
                        activity.loadingProgress.setProgress(intent.getExtras().getInt("item1"));
                        break;
					
					case 16:

                        activity.loadingProgress.setMax(intent.getExtras().getInt("item2"));
                        activity.loadingProgress.setProgress(intent.getExtras().getInt("item1"));
                        break;
					
					case 17:
						
						activity.loadingProgress.setMax(intent.getExtras().getInt("item2"));
						activity.loadingProgress.setProgress(intent.getExtras().getInt("item1"));
						break;
					
					case 19:
						
						// End of a sync. The dashboard leaves its sync state and the loading
						// overlay hides even while the activity is paused. A paused activity then
						// skips every toast, dialog and fragment refresh below, but it is never
						// left showing progress.
						fragDashboard = (DashboardFragment) activity.getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD.toString());
						if(fragDashboard != null) fragDashboard.setSyncState(false, false);
						
						activity.setLoadingVisible(false);

						//errors		
						String error = intent.getExtras().getString("item1");
						if(activity.paused) {}
						if(!activity.paused)
						{
							// the sync was cancelled
							if(intent.getBooleanExtra("item4", false))
							{
								// item4 true means the sync was cancelled; cancelNotification(111) runs on
								// both this path and the normal one.
								activity.onBannerManagerAction();
								// Any exception in the cancel path is caught and printed. It then
								// skips the rest of this block, including the cancellation toast,
								// but the tab index reset after the paused check still runs.
								try
								{	
									activity.cancelNotification(111);
									
									// action 7 is tested here but never set by this receiver.
									if(activity.action == 6 || activity.action == 7)
									{
										ManageListFragment fragManage = (ManageListFragment)activity.getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_MANAGE_LIST.toString());
										if(fragManage != null) fragManage.retryBlockedCheck();
									}
									else if(activity.action == 8)
									{
										InteractListFragment fragInteract = (InteractListFragment)activity.getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_INTERACT_LIST.toString());
										if(fragInteract != null) fragInteract.reloadList();
									}
									else if(fragDashboard != null)
									{
										fragDashboard.setSyncState(false, false);
										// For any other action, the active user is reloaded from
										// the database along with their latest summary,
										// involvement and stats. If there is no active user, the
										// current one is kept.
										InstaUser usertemp = activity.dbHelper.getActiveUser();
										if(usertemp != null)
										{
											activity.currentUser = usertemp;
                                            if(activity.currentUser != null)
                                            {
                                                activity.currentUser.setBasics(activity.dbHelper.getLatestSyncSummary(activity.currentUser.getUserId()));
                                                activity.currentUser.setInvolvements(activity.dbHelper.getLatestSyncInvolvement(activity.currentUser.getUserId()));
                                                activity.currentUser.setDashboardStats(activity.dbHelper.loadStats(activity.currentUser.getUserId()));
                                                // The fragment is refreshed only when isAdded() returns
                                                // true; currentUser is reloaded either way.
                                                if(fragDashboard != null && fragDashboard.isAdded())
                                                {
                                                    fragDashboard.setUser(activity.currentUser);
                                                    fragDashboard.updateManage(activity.currentUser.getBasics());
                                                    fragDashboard.updateInteract(activity.currentUser.getInvolvements());
                                                    fragDashboard.updateStats(activity.currentUser.getDashboardStats());
                                                }
                                            }
										}
									}
									
									ToastHelper.showLongToast(activity, 0, R.string.sync_cancelled);	
								}		
								catch (Exception e) {e.printStackTrace();}
							}
							else
							{

								// Which follow-up runs depends on the action set by the start
								// code. Codes 2, 10 and 21 get no fragment refresh or toast here.
								if (activity.action == 6 || activity.action == 7)
                                {
                                    ManageListFragment fragManage = (ManageListFragment) activity.getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_MANAGE_LIST.toString());
                                    if(fragManage != null) fragManage.retryBlockedCheck();

									// item2 holds the count found. A count of 1 uses the singular
									// string, a larger count the plural, and 0 or less the "none"
									// string; for example, a count of 3 formats
									// blocked_you_no_more with "3".
									int countInt = intent.getExtras().getInt("item2");
									if (countInt > 0)
									{
										if (countInt == 1) ToastHelper.showToast(activity, 0, String.format(activity.getString(R.string.blocked_you_no_one), String.valueOf(countInt)));
										else ToastHelper.showToast(activity, 0, String.format(activity.getString(R.string.blocked_you_no_more), String.valueOf(countInt)));
									}
									else ToastHelper.showToast(activity, 0, activity.getString(R.string.blocked_none));	
                                }
								else if(activity.action == 8)
                                {
                                    InteractListFragment fragInteract = (InteractListFragment) activity.getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                                    if(fragInteract != null) fragInteract.reloadList();

									ToastHelper.showToast(activity, 0, activity.getString(R.string.sync_complete_inactive));	
                                }
								else if(activity.action == 4)
                                {
                                    // action 4 hands off to the manage list and shows no toast.
                                    ManageListFragment fragManage = (ManageListFragment) activity.getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_MANAGE_LIST.toString());
                                    if(fragManage != null) fragManage.syncNewFollowers();
                                }
								
								// cancelNotification runs before any result or error dialog is shown.
								activity.cancelNotification(111);
								
								if(error == null)
								{
									// A dialog appears only when there is no error and item3 is
									// present. item5 defaults to the current action.
									userList = intent.getParcelableArrayListExtra("item3");
									
									if(userList != null)
									{
										// item3 is read a second time to build the dialog.
										// pendingNotification is set, shown and then cleared right
										// after loadHomeAd, so it holds the dialog only while
										// loadHomeAd runs.
										activity.pendingNotification = NotificationDialog.newInstance(intent.getParcelableArrayListExtra("item3"), intent.getIntExtra("item5", activity.action), false);
										activity.pendingNotification.show(activity.fragmentManager, ScreenTag.FRAGMENT_NOTIFICATION_CONTENT.toString());
										activity.loadHomeAd();
										activity.pendingNotification = null;
									}
								}
								
								if (error != null)
								{
									// Errors are matched by substring. A message about an inactive
									// authentication client opens token help with true, and text
									// containing access_token or scope=follower_list opens it with
									// false. Anything else goes to a generic message dialog, and
									// exceptions while showing are swallowed.
									try
									{										
										if (error.contains("client used for authentication is no longer active"))
										{
											TokenHelpFragment.createWithError(true).show(activity.fragmentManager, ScreenTag.FRAGMENT_TOKEN.toString());
										}
										else if (error.contains("access_token") || error.contains("scope=follower_list"))
										{
											TokenHelpFragment.createWithError(false).show(activity.fragmentManager, ScreenTag.FRAGMENT_TOKEN.toString());
										}
										else
										{
											MessageDialog.newInstance(activity.getString(R.string.error), error, activity.getString(R.string.ok)).show(activity.getSupportFragmentManager(), ScreenTag.DIALOG_ERROR.toString());
										}
									}
									catch (Exception e){}
								}
							}
						}
                        // Runs for every code 19, whether paused or not and whether cancelled or
                        // not.
                        AppState.setTabIndex(0);
                        break;
					
					case 21:
						
						// Sets the same sync state as code 4, but code 19's normal path has no
						// branch for 21. Finishing that action only cancels the notification and
						// then shows the result list or error.
						activity.action = 21;
						activity.setLoadingVisible(true);
						
						fragDashboard = (DashboardFragment) activity.getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD.toString());
						if(fragDashboard != null) fragDashboard.setSyncState(false, true);
						break;
				}
		}
	}	
}
