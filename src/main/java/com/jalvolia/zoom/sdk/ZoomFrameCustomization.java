/*
 * Plain mutable holder of frame style values: a parsed border color, white background, elevation
 * 0, and -1 for sizing fields.
 */
package com.jalvolia.zoom.sdk;

import android.graphics.Color;

public final class ZoomFrameCustomization {
    public int borderColor = Color.parseColor("#417FB2");
    public int backgroundColor = Color.WHITE;
    public float sizeRatio = -1;
    public int borderWidth = -1;
    public int topMargin = -1;
    public int cornerRadius = -1;
    public int elevation = 0;
}
