/*
 * Callback interface that hands one ArrayList of InstaUser objects to its implementer.
 */
package com.calsalin.trackgram.ui;

import com.calsalin.trackgram.model.InstaUser;

import java.util.ArrayList;

public interface OnAccountsSelectedListener {
    void onAccountsSelected(ArrayList<InstaUser> result);
}
