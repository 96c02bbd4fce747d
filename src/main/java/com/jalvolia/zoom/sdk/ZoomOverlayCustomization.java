/*
 * Overlay style fields: white background, branding drawable ID defaulting to 0, and a
 * showBrandingImage flag defaulting true.
 */
package com.jalvolia.zoom.sdk;

import android.graphics.Color;

import androidx.annotation.DrawableRes;

public final class ZoomOverlayCustomization {
    public int backgroundColor = Color.WHITE;
    @DrawableRes
    public int brandingImage = 0;
    public boolean showBrandingImage = true;
}
