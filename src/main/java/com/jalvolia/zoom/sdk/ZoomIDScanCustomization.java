/*
 * Mutable set of colors, fonts, sizes and drawable IDs for the capture, selection and review
 * screens and their buttons. Most defaults come from field initializers; the constructor then
 * fills the header, subtext and button fonts, sizes and spacings, picking fonts by the running API
 * level. Callers adjust the public fields after construction.
 */
package com.jalvolia.zoom.sdk;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;

import androidx.annotation.DrawableRes;

public final class ZoomIDScanCustomization {
    public int captureScreenBackgroundColor = Color.WHITE;
    public int captureFrameStrokeColor = Color.parseColor("#417FB2");
    public int selectionScreenBackgroundColors = Color.WHITE;
    public int selectionScreenForegroundColor = Color.parseColor("#417FB2");
    public int reviewScreenBackgroundColors = Color.WHITE;
    public int reviewScreenForegroundColor = Color.WHITE;
    public int reviewScreenTextBackgroundColor = Color.parseColor("#417FB2");
    public int reviewScreenTextBackgroundBorderColor = Color.TRANSPARENT;
    public int captureScreenForegroundColor = Color.WHITE;
    public int captureScreenTextBackgroundColor = Color.parseColor("#417FB2");
    public int captureScreenTextBackgroundBorderColor = Color.TRANSPARENT;
    /**
     * #66000000 is black with an alpha byte of 0x66, so the focus message draws as translucent
     * dark text.
     */
    public int captureScreenFocusMessageTextColor = Color.parseColor("#66000000");
    public int buttonTextNormalColor = Color.WHITE;
    public int buttonBackgroundNormalColor = Color.parseColor("#417FB2");
    public int buttonTextHighlightColor = Color.WHITE;
    public int buttonBackgroundHighlightColor = Color.parseColor("#396E99");
    public int buttonTextDisabledColor = Color.WHITE;
    /**
     * Same RGB as the normal button background with alpha 0x66 added, giving a faded disabled
     * look.
     */
    public int buttonBackgroundDisabledColor = Color.parseColor("#66417FB2");
    public int buttonBorderColor = Color.TRANSPARENT;
    public boolean showSelectionScreenBrandingImage = true;
    @DrawableRes
    public int selectionScreenBrandingImage = 0;
    @DrawableRes
    public int activeTorchButtonImage = 0;
    @DrawableRes
    public int inactiveTorchButtonImage = 0;
    /**
     * These font, size and spacing fields have no initializer and stay null or zero until the
     * constructor body assigns them.
     */
    public Typeface headerFont;
    public int headerTextSize;
    public float headerTextSpacing;
    public Typeface subtextFont;
    public int subtextTextSize;
    public float subtextTextSpacing;
    public Typeface buttonFont;
    public int buttonTextSize;
    public float buttonTextSpacing;
    public int buttonCornerRadius = -1;
    public int buttonBorderWidth = -1;
    public float buttonRelativeWidth = -1;
    public int captureFrameCornerRadius = -1;
    public int captureFrameStrokeWidth = -1;
    public int captureScreenTextBackgroundCornerRadius = -1;
    public int captureScreenTextBackgroundBorderWidth = 0;
    public int reviewScreenTextBackgroundCornerRadius = -1;
    public int reviewScreenTextBackgroundBorderWidth = 0;
    public Typeface captureScreenFocusMessageFont = Typeface.create("sans-serif-light", Typeface.NORMAL);
    public int captureScreenFocusMessageTextSize = 10;
    public float captureScreenFocusMessageTextSpacing = 0;

    public ZoomIDScanCustomization() {
        // API 21 and newer get the medium sans-serif family, older releases get bold sans-serif;
        // the button font follows the same rule.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            headerFont = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        } else {
            headerFont = Typeface.create("sans-serif", Typeface.BOLD);
        }
        headerTextSize = 24;
        headerTextSpacing = 0.05f;
        subtextFont = Typeface.create("sans-serif-light", Typeface.NORMAL);
        subtextTextSize = 14;
        subtextTextSpacing = 0.0f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            buttonFont = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        } else {
            buttonFont = Typeface.create("sans-serif", Typeface.BOLD);
        }
        buttonTextSize = 20;
        buttonTextSpacing = 0.05f;
        // These run after the field initializers and so decide the final button defaults; editing
        // only the initializers above would change nothing.
        buttonCornerRadius = -1;
        buttonBorderWidth = -1;
        buttonRelativeWidth = -1;
    }
}
