/*
 * Holds the media items of one grid row, up to three; the adapter appends to this list in place
 * when it tops up a partial last row.
 */
package com.calsalin.trackgram.ui;

import com.calsalin.trackgram.model.MediaItem;

import java.util.ArrayList;

class HashtagRow {
    final HashtagFragment owner;
    final ArrayList<MediaItem> items;

    public HashtagRow(HashtagFragment hashtagFragment, ArrayList<MediaItem> arrayList1){
        owner=hashtagFragment;
        items=arrayList1;
    }

    public ArrayList<MediaItem> getItems(){
        return items;
    }
}
