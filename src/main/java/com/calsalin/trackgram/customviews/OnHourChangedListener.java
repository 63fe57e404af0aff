/*
 * A callback that receives the dial hour, from 1 to 12, chosen by a tap.
 */
package com.calsalin.trackgram.customviews;

public interface OnHourChangedListener {
    void onHourChanged(int hour);
}
