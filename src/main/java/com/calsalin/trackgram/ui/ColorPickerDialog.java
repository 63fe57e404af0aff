/*
 * Shows twelve fixed color swatches in a title-less translucent dialog and routes every swatch tap
 * to one shared ColorClickListener built with this dialog. The color to pre-check arrives only
 * through the arguments Bundle under "selectedColor", and onCreateView checks the first swatch
 * whose color equals it.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.customviews.MyColorView;

@SuppressLint("NewApi")
public class ColorPickerDialog extends BannerManagerDialog {

    /**
     * Set by the caller through setListener before the dialog is shown; it is not kept in
     * arguments, so a recreated dialog instance starts with it null.
     */
    ColorSelectListener listener;

    public void setListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The color must be a full ARGB int as Color.parseColor returns, because onCreateView matches
     * it by exact int equality; for example "#FFFFFF" parses to 0xFFFFFFFF, which is -1.
     */
    public static ColorPickerDialog newInstance(int selectedColor) {
        ColorPickerDialog fragment = new ColorPickerDialog();
        // Style 0 is DialogFragment.STYLE_NORMAL, combined here with a translucent theme that has
        // no title bar.
        fragment.setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);
        Bundle args = new Bundle();
        args.putInt("selectedColor", selectedColor);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_color_picker, container, false);

        // requestFeature must run before the dialog's content is set, which is why it sits in
        // onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // One listener instance serves all twelve swatches.
        final ColorClickListener clickListener = new ColorClickListener(this);

        final MyColorView color1 = rootView.findViewById(R.id.color1);
        // Six-digit hex strings parse to opaque colors with alpha FF, and selectedColor must use
        // that same form to match.
        color1.setColor(Color.parseColor("#FFFFFF"));

        final MyColorView color2 = rootView.findViewById(R.id.color2);
        color2.setColor(Color.parseColor("#F7F2AA"));

        final MyColorView color3 = rootView.findViewById(R.id.color3);
        color3.setColor(Color.parseColor("#F1D8C3"));

        final MyColorView color4 = rootView.findViewById(R.id.color4);
        color4.setColor(Color.parseColor("#E5F3C2"));

        final MyColorView color5 = rootView.findViewById(R.id.color5);
        color5.setColor(Color.parseColor("#ECC5DC"));

        final MyColorView color6 = rootView.findViewById(R.id.color6);
        color6.setColor(Color.parseColor("#F7BEB6"));

        final MyColorView color7 = rootView.findViewById(R.id.color7);
        color7.setColor(Color.parseColor("#D8A9E8"));

        final MyColorView color8 = rootView.findViewById(R.id.color8);
        color8.setColor(Color.parseColor("#CADDF6"));

        final MyColorView color9 = rootView.findViewById(R.id.color9);
        color9.setColor(Color.parseColor("#BCF4F8"));

        final MyColorView color10 = rootView.findViewById(R.id.color10);
        color10.setColor(Color.parseColor("#B7F7DE"));

        final MyColorView color11 = rootView.findViewById(R.id.color11);
        color11.setColor(Color.parseColor("#B5C99F"));

        final MyColorView color12 = rootView.findViewById(R.id.color12);
        color12.setColor(Color.parseColor("#D6C6C8"));

        color1.setOnClickListener(clickListener);
        color2.setOnClickListener(clickListener);
        color3.setOnClickListener(clickListener);
        color4.setOnClickListener(clickListener);
        color5.setOnClickListener(clickListener);
        color6.setOnClickListener(clickListener);
        color7.setOnClickListener(clickListener);
        color8.setOnClickListener(clickListener);
        color9.setOnClickListener(clickListener);
        color10.setOnClickListener(clickListener);
        color11.setOnClickListener(clickListener);
        color12.setOnClickListener(clickListener);

        // getInt returns 0 when the key is missing, and 0 has alpha 00, so it equals none of these
        // opaque colors and nothing is pre-checked.
        int selectedColor = getArguments().getInt("selectedColor");

        // The else-if chain checks at most one swatch, the first whose color equals selectedColor;
        // a color outside the palette leaves all twelve unchecked.
        if (selectedColor == color1.getColor()) color1.setChecked(true);
        else if (selectedColor == color2.getColor()) color2.setChecked(true);
        else if (selectedColor == color3.getColor()) color3.setChecked(true);
        else if (selectedColor == color4.getColor()) color4.setChecked(true);
        else if (selectedColor == color5.getColor()) color5.setChecked(true);
        else if (selectedColor == color6.getColor()) color6.setChecked(true);
        else if (selectedColor == color7.getColor()) color7.setChecked(true);
        else if (selectedColor == color8.getColor()) color8.setChecked(true);
        else if (selectedColor == color9.getColor()) color9.setChecked(true);
        else if (selectedColor == color10.getColor()) color10.setChecked(true);
        else if (selectedColor == color11.getColor()) color11.setChecked(true);
        else if (selectedColor == color12.getColor()) color12.setChecked(true);

        return rootView;
    }
}
