package com.calsalin.trackgram.ui;

import com.calsalin.trackgram.model.InstaUser;

import java.util.ArrayList;

public interface ItemsCallback {
    void onResult(ArrayList<InstaUser> result);
}
