/*
 * Bundles four packed colour ints, two for text, one for the background and one for images. Five
 * static factories each build a new instance with a fixed palette parsed from hex strings.
 */
package com.calsalin.trackgram.model;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

public class ColorTheme {
    @SerializedName("text1Color")
    private int text1Color;
    @SerializedName("text2Color")
    private int text2Color;
    @SerializedName("backgroundColor")
    private int backgroundColor;
    @SerializedName("imageColor")
    private int imageColor;

    public ColorTheme(int text1Color, int text2Color, int backgroundColor, int imageColor) {
        this.text1Color = text1Color;
        this.text2Color = text2Color;
        this.backgroundColor = backgroundColor;
        this.imageColor = imageColor;
    }

    /**
     * Color.parseColor reads six hex digits as an opaque RGB colour. The image colour here is the
     * int 0, which is fully transparent, and the teal, green and sepia themes use the same value.
     */
    public static final ColorTheme lightTheme() {
        return new ColorTheme(Color.parseColor("#404040"), Color.parseColor("#505050"),
                Color.parseColor("#ffffff"), 0);
    }

    /**
     * Eight hex digits are read as alpha followed by RGB, so #4cffffff is white with partial
     * alpha. It is the only non-zero image colour among the five themes.
     */
    public static final ColorTheme darkTheme() {
        return new ColorTheme(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"),
                Color.parseColor("#404040"), Color.parseColor("#4cffffff"));
    }

    public static final ColorTheme tealTheme() {
        return new ColorTheme(Color.parseColor("#004455"), Color.parseColor("#164450"),
                Color.parseColor("#d7eef4"), 0);
    }

    public static final ColorTheme greenTheme() {
        return new ColorTheme(Color.parseColor("#338000"), Color.parseColor("#225500"),
                Color.parseColor("#afe9af"), 0);
    }

    public static final ColorTheme sepiaTheme() {
        return new ColorTheme(Color.parseColor("#554400"), Color.parseColor("#806600"),
                Color.parseColor("#fff6d5"), 0);
    }

    public int getText1Color() {
        return text1Color;
    }

    public int getText2Color() {
        return text2Color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getImageColor() {
        return imageColor;
    }
}
