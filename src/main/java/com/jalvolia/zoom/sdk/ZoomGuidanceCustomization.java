package com.jalvolia.zoom.sdk;

import android.graphics.Color;

import androidx.annotation.DrawableRes;

/**
 * Look of the guidance screens: the ready screen, the retry screen and their buttons and text.
 */
public final class ZoomGuidanceCustomization {
    public int backgroundColors = Color.WHITE;
    public int foregroundColor = Color.parseColor("#417FB2");
    public int readyScreenHeaderTextColor = Color.parseColor("#417FB2");
    public int readyScreenSubtextTextColor = Color.parseColor("#417FB2");
    public int readyScreenOvalFillColor = Color.TRANSPARENT;
    public int readyScreenTextBackgroundCornerRadius = -1;
    public int retryScreenHeaderTextColor = Color.parseColor("#417FB2");
    public int retryScreenSubtextTextColor = Color.parseColor("#417FB2");
    public int retryScreenImageBorderColor = Color.parseColor("#417FB2");
    public int retryScreenOvalStrokeColor = Color.WHITE;
    public int retryScreenImageBorderWidth = -1;
    public int retryScreenImageCornerRadius = -1;
    @DrawableRes
    public int retryScreenIdealZoomImage = 0;
    @DrawableRes
    public int cameraPermissionsScreenImage = 0;
    public int[] retryScreenSlideshowImages = new int[0];
    public int retryScreenSlideshowInterval = 1500;
    public boolean enableRetryScreenSlideshowShuffle = true;
    public ZoomGuidanceImagesCustomization overrides = new ZoomGuidanceImagesCustomization();
    public int buttonTextNormalColor = Color.WHITE;
    public int buttonBackgroundNormalColor = Color.parseColor("#417FB2");
    public int buttonTextHighlightColor = Color.WHITE;
    public int buttonBackgroundHighlightColor = Color.parseColor("#396E99");
    public int buttonBorderColor = Color.TRANSPARENT;
    public int buttonBorderWidth = -1;
    public int buttonCornerRadius = -1;
    public float buttonRelativeWidth = -1;
    public int headerTextSize = 24;
    public float headerTextSpacing = 0.05f;
    public int subtextTextSize = 14;
    public float subtextTextSpacing = 0.0f;
    public int buttonTextSize = 20;
    public float buttonTextSpacing = 0.05f;
}
