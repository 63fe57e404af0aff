/*
 * Holds the InstaUser and an optional media list for a UserDetailsFragment; the user stays null
 * until setUser is called, and only the two-argument constructor sets the list.
 */
package com.calsalin.trackgram.ui;

import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.MediaItem;

import java.util.ArrayList;

class UserDataHolder {
    final UserDetailsFragment profile;
	private InstaUser user;
	private ArrayList<MediaItem> userList;

    public UserDataHolder(UserDetailsFragment profile) {

        this.profile = profile;
    }

	public UserDataHolder(UserDetailsFragment profile, ArrayList userList) {
		this.profile = profile;
		this.userList = userList;
	}

	public InstaUser getUser() {
		return user;
	}

	public void setUser(InstaUser user) {
		this.user = user;
	}

	public ArrayList<MediaItem> getUserList() {
		return userList;
	}
}
