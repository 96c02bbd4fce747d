/*
 * A single RingSprite whose animator pairs keyFrames with two value lists, passing
 * KeyFrameInterpolator.easeInOut(keyFrames) to interpolator where its siblings pass keyFrames to
 * easeInOut.
 */
package com.jalvolia.zoom.sdk.libs;

import android.animation.ValueAnimator;

/**
 * The {@code PulseRing} class extends {@link RingSprite} to create a dot that grows to full
 * scale by {@code 0.7 * 1000} ms while its alpha drops from 255 to 178, and
 * then fades out completely by {@code 1000} ms, before restarting the cycle.
 */
public final class PulseRing extends RingSprite {

    /**
     * Construct a {@code PulseRing}.
     */
    public PulseRing() {
        setScale(0.0f);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ValueAnimator onCreateAnimation() {
        float[] keyFrames = new float[]{0.0f, 0.7f, 1.0f};
        // The 0.7 fraction lines up with the middle entries, 1.0f and 178, in both value lists.
        return new SpriteAnimatorBuilder(this)
                .scale(keyFrames, 0.0f, 1.0f, 1.0f)
                .alpha(keyFrames, 255, 178, 0)
                .duration(1000L)
                .interpolator(KeyFrameInterpolator.easeInOut(keyFrames))
                .build();
    }
}
