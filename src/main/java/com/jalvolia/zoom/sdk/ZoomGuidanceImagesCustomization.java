/*
 * Deprecated holder for two drawable resource IDs that callers may read or overwrite directly. The
 * long constructor copies only its fifth and sixth arguments into them, and the empty one sets
 * both to 0.
 */
package com.jalvolia.zoom.sdk;

import androidx.annotation.DrawableRes;

@Deprecated
public final class ZoomGuidanceImagesCustomization {
    @Deprecated
    @DrawableRes
    public int idealZoomImage;
    @Deprecated
    @DrawableRes
    public int cameraPermissionsScreenImage;

    // Only the ideal image and the camera permissions image are kept; the other arguments are ignored.
    @Deprecated
    public ZoomGuidanceImagesCustomization(int faceNotFoundScreenImage, int retryScreenImage, int notEnoughTexturesScreenImage, int unsuitableLightingScreenImage, int idealZoomImage, int cameraPermissionsScreenImage, int wrongOrientationScreenImage, int eyeglassesScreenRemovalAnimationResourceId, int eyeglassesRemovalScreenMemojiImage, int eyewearRemovalScreenImage, int mustHoldStillScreenImage) {
        this.idealZoomImage = idealZoomImage;
        this.cameraPermissionsScreenImage = cameraPermissionsScreenImage;
    }

    @Deprecated
    public ZoomGuidanceImagesCustomization() {
        // 0 is Android's null resource ID, so neither image names a drawable until a caller
        // assigns one.
        this.idealZoomImage = 0;
        this.cameraPermissionsScreenImage = 0;
    }

}
