package com.jalvolia.zoom.sdk;

import android.graphics.Typeface;

/**
 * The typefaces of the guidance screens' headers, body text and buttons.
 */
final class ZoomFonts {
    static Typeface headerFont = Typeface.DEFAULT_BOLD;
    static Typeface bodyFont = Typeface.DEFAULT;
    static Typeface buttonFont = Typeface.DEFAULT_BOLD;

    private ZoomFonts() {
    }
}
