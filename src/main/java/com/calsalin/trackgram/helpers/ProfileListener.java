/*
 * Callback through which a loaded profile and its privacy flag are reported.
 */
package com.calsalin.trackgram.helpers;

import com.calsalin.trackgram.model.InstaUser;

public interface ProfileListener {
    void onProfileLoaded(InstaUser profile, String username, boolean isPrivate);
}
