/*
 * Applies a finished fetch to its pair of views: index 0 gets the follower count and icon, and
 * index 1 gets the following count and icon. It does nothing if the owner reports the request as
 * outdated. It also does nothing unless both view tags still match the profile's user id, or, for
 * a private account, the requested name.
 */
package com.calsalin.trackgram.helpers;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.model.InstaUser;

class ViewUpdater implements Runnable {

    FetchRequest holder;
    InstaUser profile;
    boolean isPrivate;
    final StatsLoader owner;

    public ViewUpdater(StatsLoader owner, InstaUser profile, FetchRequest holder, boolean isPrivate) {
        this.owner = owner;
        this.profile = profile;
        this.holder = holder;
        this.isPrivate = isPrivate;
    }

    @Override
    public void run() {

        if (!owner.isOutdated(holder)) {
            if (profile != null) {
                if (holder != null && holder.views.get(0).getTag().equals(profile.getUserId()) &&
                        holder.views.get(1).getTag().equals(profile.getUserId())) {
                    holder.views.get(0).setText(profile.getFollowedByText());
                    holder.views.get(0).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_followers_small, 0, 0);
                    holder.views.get(1).setText(profile.getFollowsText());
                    holder.views.get(1).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_following_small, 0, 0);
                }
            } else {
                if (isPrivate) {
                    if (holder != null && holder.views.get(0).getTag().equals(holder.name) &&
                            holder.views.get(1).getTag().equals(holder.name)) {
                        // Only the follower view shows the private label; the following view is
                        // cleared.
                        holder.views.get(0).setText("      " + owner.context.getString(R.string.privat));
                        holder.views.get(1).setText("");
                    }
                }
            }
        }
    }
}
