package com.jalvolia.zoom.sdk;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Look of the feedback bar shown above the oval during a session.
 */
public final class ZoomFeedbackCustomization {
    public ZoomSize size = null;
    public int cornerRadius = -1;
    public int topMargin = -1;
    public float relativeWidth = -1;
    public int elevation = 0;
    public int backgroundColors = Color.parseColor("#417FB2");
    public int textColor = Color.WHITE;
    public Typeface textFont = Typeface.create("sans-serif", Typeface.NORMAL);
    public int textSize = 18;
    public float textSpacing = 0.05f;
    public boolean enablePulsatingText = true;
}
