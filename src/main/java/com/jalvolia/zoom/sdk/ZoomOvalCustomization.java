/*
 * Oval style fields: a parsed stroke color, two identical translucent progress colors, and -1
 * defaults for stroke widths and radial offset.
 */
package com.jalvolia.zoom.sdk;

import android.graphics.Color;

public final class ZoomOvalCustomization {
    public int strokeColor = Color.parseColor("#417FB2");
    public int progressColor1 = Color.parseColor("#B3417FB2");
    public int progressColor2 = Color.parseColor("#B3417FB2");
    public int strokeWidth = -1;
    public int progressStrokeWidth = -1;
    public int progressRadialOffset = -1;
}
