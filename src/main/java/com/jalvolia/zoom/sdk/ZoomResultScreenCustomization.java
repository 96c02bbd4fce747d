package com.jalvolia.zoom.sdk;

import android.graphics.Color;
import android.graphics.Typeface;

import androidx.annotation.DrawableRes;

/**
 * Look of the result screen: its background, message, activity indicator, upload progress and
 * result animation.
 */
public final class ZoomResultScreenCustomization {
    public int backgroundColors = Color.WHITE;
    public int foregroundColor = Color.parseColor("#417FB2");
    public int activityIndicatorColor = Color.parseColor("#417FB2");
    @DrawableRes
    public int customActivityIndicatorImage = 0;
    public int customActivityIndicatorRotationInterval = 1000;
    public int resultAnimationBackgroundColor = Color.parseColor("#417FB2");
    public int resultAnimationForegroundColor = Color.WHITE;
    @DrawableRes
    public int resultAnimationSuccessBackgroundImage = 0;
    @DrawableRes
    public int resultAnimationUnsuccessBackgroundImage = 0;
    public boolean showUploadProgressBar = true;
    public int uploadProgressFillColor = Color.parseColor("#417FB2");
    public int uploadProgressTrackColor = Color.parseColor("#33000000");
    public Typeface messageFont = Typeface.create("sans-serif-light", Typeface.NORMAL);
    public int messageTextSize = 18;
    public float messageTextSpacing = 0.05f;
}
