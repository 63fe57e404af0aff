/*
 * Gson TypeToken subclass that captures ArrayList<String> as a full generic type for
 * deserialization. It also stores the given DatabaseHelper.
 */
package com.calsalin.trackgram.helpers;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StringListTypeToken2 extends TypeToken<ArrayList<String>> {
    final DatabaseHelper owner;

    StringListTypeToken2(DatabaseHelper databaseHelper) {
        super();
        this.owner = databaseHelper;
    }
}
