/*
 * Easing helper of the key-frame animations: eases in and out inside each key-frame segment.
 */
package com.jalvolia.zoom.sdk.libs;

import android.view.animation.Interpolator;

final class KeyFrameInterpolator {
    private KeyFrameInterpolator() {
    }

    static Interpolator easeInOut(final float... fractions) {
        return new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                for (int i = 1; i < fractions.length; i++) {
                    float start = fractions[i - 1];
                    float end = fractions[i];
                    if (input <= end && end > start) {
                        float local = (input - start) / (end - start);
                        float eased = (float) (1.0 - Math.cos(local * Math.PI)) / 2.0f;
                        return start + eased * (end - start);
                    }
                }
                return input;
            }
        };
    }
}
