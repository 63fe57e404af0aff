package com.calsalin.trackgram.ui;

import android.os.Bundle;

/**
 * Confirm handler for the dialog shown after a block succeeds.
 */
class RelationshipCallback implements DialogConfirmCallback {

    final RelationshipTask parent;

    RelationshipCallback(RelationshipTask pa) {
        parent = pa;
    }

    @Override
    public void onConfirm(Bundle params) {
        // Deletes blocked data keyed by the fragment's user, not by the blocked user.
        parent.fragment.appSettings.deleteUserData(parent.fragment.user.getUserId(),
                parent.fragment.loggedUserId);
    }
}
