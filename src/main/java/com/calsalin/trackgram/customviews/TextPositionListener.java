/*
 * A callback interface that passes a TextView together with an x and y position.
 */
package com.calsalin.trackgram.customviews;

import android.widget.TextView;

public interface TextPositionListener {
    void onTextPositioned(TextView textView, float x, float y);
}
