/*
 * Click handler for color swatches in ColorPickerDialog; it closes the dialog, then passes the
 * swatch's color to the dialog's listener.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.customviews.MyColorView;

class ColorClickListener implements View.OnClickListener {
    ColorClickListener(ColorPickerDialog f){
        this.f = f;
    }
    ColorPickerDialog f;
    @Override
    public void onClick(View view) {
        // The clicked view must be a MyColorView for the cast to work; with no listener set, the
        // dialog stays open.
        if (f.listener != null){
            f.dismiss();
            f.listener.onColorSelected(((MyColorView)view).getColor());
        }
    }
}
