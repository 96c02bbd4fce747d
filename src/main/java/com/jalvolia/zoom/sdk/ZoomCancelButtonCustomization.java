package com.jalvolia.zoom.sdk;

import androidx.annotation.DrawableRes;

/**
 * Where the cancel button sits and the image it shows.
 */
public final class ZoomCancelButtonCustomization {
    public enum ButtonLocation {
        TOP_LEFT,
        TOP_RIGHT,
        DISABLED,
        CUSTOM
    }

    public ButtonLocation location = ButtonLocation.TOP_LEFT;
    @DrawableRes
    public int customImage = 0;
}
