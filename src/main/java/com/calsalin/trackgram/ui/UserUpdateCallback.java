/*
 * Copies a loaded profile into matching rows of the adapter's items. With a profile that has
 * counts, rows whose id equals the profile's id, ignoring case, get follower and following counts
 * and the private flag. Otherwise, rows whose id matches the id string get only the private flag.
 */
package com.calsalin.trackgram.ui;

import com.calsalin.trackgram.helpers.ProfileListener;
import com.calsalin.trackgram.model.InstaUser;

class UserUpdateCallback implements ProfileListener {
    final UserListAdapter adapter;

    UserUpdateCallback(UserListAdapter userListAdapter) {
        this.adapter = userListAdapter;
    }

    public void onProfileLoaded(InstaUser instaUser, String str, boolean z) {

        for(InstaUser item: adapter.items){
            if(instaUser != null && instaUser.getCounts() !=null){
                if (item.getUserId().equalsIgnoreCase(instaUser.getUserId())) {
                    item.setFollowedByCount(instaUser.getCounts().getFollowedBy());
                    item.setFollowsCount(instaUser.getCounts().getFollows());
                    // A true flag stores 1 and false stores 0.
                    item.setIsPrivate(z ? 1 : 0);
                }
            } else if (item.getUserId().equalsIgnoreCase(str)) {
                item.setIsPrivate(z ? 1 : 0);
            }
        }

    }
}
