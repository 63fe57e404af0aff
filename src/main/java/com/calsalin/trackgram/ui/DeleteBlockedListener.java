/*
 * Confirmation callback that deletes stored data for the profile behind a block task, using the
 * user id and userId held by that task's fragment.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;

import com.calsalin.trackgram.helpers.DatabaseHelper;

class DeleteBlockedListener implements DialogConfirmCallback {
	final ProfileRelationshipTask task;
	final DatabaseHelper store;

	DeleteBlockedListener(ProfileRelationshipTask task, DatabaseHelper store) {
	this.task = task;
	this.store = store;
}

	@Override
	public void onConfirm(Bundle args) {
		store.deleteUserData(task.profile.user.getUserId(),
				task.profile.userId);
	}
}
