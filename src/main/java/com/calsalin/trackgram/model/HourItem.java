package com.calsalin.trackgram.model;

/**
 * One hour on the MyTimePicker dial: the hour, where its number is drawn (text) and the centre of
 * its circle, and whether it is selected or disabled.
 */
public class HourItem {
    private int hour;
    private float textX;
    private float textY;
    private float centerX;
    private float centerY;
    private boolean selected;
    private boolean disabled;

    public HourItem(int hour, float textX, float textY, float centerX, float centerY, boolean selected) {
        this.hour = hour;
        this.textX = textX;
        this.textY = textY;
        this.centerX = centerX;
        this.centerY = centerY;
        this.selected = selected;
    }

    public int getHour() {
        return hour;
    }

    public float getTextX() {
        return textX;
    }

    public float getTextY() {
        return textY;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
