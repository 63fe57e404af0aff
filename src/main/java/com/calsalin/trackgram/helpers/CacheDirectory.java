package com.calsalin.trackgram.helpers;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheDirectory {
    private File directory;
    private boolean externalStorage;

    public CacheDirectory(Context context, String namespace) {
        // Check if external storage is available
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            externalStorage = true;
            // Create the directory in external storage
            directory = new File(Environment.getExternalStorageDirectory(), namespace);
        } else {
            externalStorage = false;
            // Use the app's cache directory
            directory = context.getCacheDir();
        }

        // Make the directory if it does not exist yet
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    public File fileFor(String key) {
        // The file name is the key's hash code
        String filename = String.valueOf(key.hashCode());
        return new File(directory, filename);
    }
}
