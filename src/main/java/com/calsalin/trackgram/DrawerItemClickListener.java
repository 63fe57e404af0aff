/*
 * Maps a drawer click to an action through the operation code of the item at that position, so
 * reordering rows does not change behavior. Each code opens a dialog, opens an outside page or
 * profile, or swaps the main fragment. Codes 3 and 5 close the drawer first, and unknown codes are
 * ignored. Account removal (code 4) passes confirmation to LogoutConfirmListener, which reaches
 * the activity through this listener's homeActivity field.
 */
package com.calsalin.trackgram;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calsalin.trackgram.browser.InstagramUtils;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.ToastHelper;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.ui.DashboardFragment;
import com.calsalin.trackgram.ui.FeedbackFragment;
import com.calsalin.trackgram.ui.HtmlViewFragment;
import com.calsalin.trackgram.ui.MessageDialog;
import com.calsalin.trackgram.ui.PurchaseDialog;
import com.calsalin.trackgram.ui.SettingsFragment;
import com.calsalin.trackgram.ui.WhatsNewDialogFragment;

/**
 * Drawer Item Click Listener which handles drawer item clicks
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity homeActivity;

    DrawerItemClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks before the adapter exists are ignored.
        if (homeActivity.drawerAdapter != null) {
            int drawerItem = homeActivity.drawerAdapter.getDrawerItem(position).getOperation();

            switch (drawerItem) {
                // The premium flag comes from AppState, which PurchaseQueryListener sets after an
                // inventory query.
                case 0:
                    if (AppState.isPremium()) {
                        ToastHelper.showLongToast(homeActivity.context, Toast.LENGTH_SHORT, "You've already purchased Premium Pack.");
                    } else {
                        PurchaseDialog.newInstance().show(homeActivity.fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                    }
                    break;

                case 3:
                    // The drawer is closed only when open so the feedback dialog is not shown
                    // under it.
                    if (homeActivity.drawerLayout.isDrawerOpen(homeActivity.drawerList)) {
                        homeActivity.drawerLayout.closeDrawer(homeActivity.drawerList);
                    }
                    FeedbackFragment.newInstance().show(homeActivity.fragmentManager, ScreenTag.FRAGMENT_SEND_FEEDBACK.toString());
                    break;

                case 7:
                    // The profile name is fixed, not taken from the current user.
                    InstagramUtils.openInstagramProfile(homeActivity.context, "exampleprofile");
                    break;

                case 9:
                    // The package opened is fixed, not this app's own package.
                    Utils.openPlayStoreListing(homeActivity.context, "com.jefeel.app");
                    break;

                // Operation codes are matched by value, so case order here has no effect.
                case 1:
                    Utils.openDeveloperPage(homeActivity.context);
                    break;

                case 2:
                    MessageDialog.newInstance(homeActivity.getString(R.string.send_love),
                            homeActivity.getString(R.string.send_love_message),
                            homeActivity.getString(R.string.review),
                            homeActivity.getString(R.string.not_now))
                            .show(homeActivity.getSupportFragmentManager(), ScreenTag.DIALOG_SEND_LOVE.toString());
                    break;

                // The dialog has an empty title. Its two buttons lead to terms and privacy.
                case 137:
                    MessageDialog.newInstance("", homeActivity.getString(R.string.tos_privacy_dialog), homeActivity.getString(R.string.tos), homeActivity.getString(R.string.privacy_policy))
                            .show(homeActivity.getSupportFragmentManager(), ScreenTag.DIALOG_TERMS.toString());
                    break;

                case 93:
                    // The FAQ page is shown under the DIALOG_CONSENT tag.
                    HtmlViewFragment.newInstance("faq.html").show(homeActivity.getSupportFragmentManager(), ScreenTag.DIALOG_CONSENT.toString());
                    break;

                case 12:
                    SettingsFragment.newInstance().show(homeActivity.fragmentManager, ScreenTag.FRAGMENT_SETTINGS.toString());
                    break;

                case 95:
                    WhatsNewDialogFragment.newInstance().show(homeActivity.getSupportFragmentManager(), ScreenTag.FRAGMENT_SLIDESHOW.toString());
                    break;

                case 4:
                    // The current username is filled into the remove_message format string.
                    MessageDialog dialog = MessageDialog.newInstance(homeActivity.getString(R.string.info), String.format(homeActivity.getString(R.string.remove_message), homeActivity.currentUser.getUsername()), homeActivity.getString(R.string.remove_account), homeActivity.getString(R.string.cancel));
                    // Only the positive button triggers removal. Cancel just dismisses the dialog.
                    dialog.setPositiveListener(new LogoutConfirmListener(this));
                    dialog.show(homeActivity.fragmentManager, ScreenTag.DIALOG.toString());
                    break;

                case 5:
                    if (homeActivity.drawerLayout.isDrawerOpen(homeActivity.drawerList)) {
                        homeActivity.drawerLayout.closeDrawer(homeActivity.drawerList);
                    }
                    // The dashboard replaces whatever is in layFragment, and the tag lets it be
                    // found later.
                    homeActivity.fragmentManager.beginTransaction().replace(R.id.layFragment, DashboardFragment.newInstance(homeActivity.currentUser), ScreenTag.FRAGMENT_DASHBOARD.toString()).commit();
                    break;

                default:
                    break;
            }
        }
    }
}
