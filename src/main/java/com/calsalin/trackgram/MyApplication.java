/*
 * Loads the native-lib library when the class is first initialised and exposes three static native
 * functions that return strings.
 */
package com.calsalin.trackgram;

import android.app.Application;

public class MyApplication extends Application
{
    static 
    {
        System.loadLibrary("native-lib");
    }
    
    public native static String invokeNativeFunction2();
    public native static String invokeNativeFunction3();
    public native static String invokeNativeFunction4();
}
