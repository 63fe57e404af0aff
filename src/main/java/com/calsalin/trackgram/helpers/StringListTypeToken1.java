/*
 * Gson TypeToken subclass that captures ArrayList<String> as a full generic type for
 * deserialization. It also stores the DatabaseHelper passed in.
 */
package com.calsalin.trackgram.helpers;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StringListTypeToken1 extends TypeToken<ArrayList<String>> {
    final DatabaseHelper owner;
    
    StringListTypeToken1(DatabaseHelper databaseHelper) {
        super();
        this.owner = databaseHelper;
    }
}
