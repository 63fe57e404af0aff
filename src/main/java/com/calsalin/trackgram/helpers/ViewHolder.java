/*
 * Holds a drawer row's layout, icon and label views, so DrawerAdapter can reuse them without
 * repeated findViewById calls.
 */
package com.calsalin.trackgram.helpers;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {

    public LinearLayout layout;
    public ImageView icon;
    public TextView label;

}
