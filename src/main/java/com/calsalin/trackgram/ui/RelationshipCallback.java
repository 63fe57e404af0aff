/*
 * A confirmation callback for the dialog RelationshipTask builds after a block; on confirm it
 * deletes the blocked user's stored data for the task fragment's logged user.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;

import com.calsalin.trackgram.model.InstaUser;

class RelationshipCallback implements DialogConfirmCallback {

    final RelationshipTask parent;
    final InstaUser blocked;

    RelationshipCallback(RelationshipTask pa, InstaUser blocked) {
        parent = pa;
        this.blocked = blocked;
    }

    @Override
    public void onConfirm(Bundle params) {
        parent.fragment.appSettings.deleteUserData(blocked.getUserId(),
                parent.fragment.loggedUserId);
    }
}
