/*
 * Provides a CircleSprite whose animator uses one keyFrames array for both value lists and again in
 * the final easeInOut call, after duration(1200L).
 */
package com.jalvolia.zoom.sdk.libs;

import android.animation.ValueAnimator;

/**
 * The {@code RotatingCircle} class extends {@link CircleSprite} to create a dot animated over
 * {@code 1200} ms: its rotation goes from 0 to -180 during the first half,
 * and its angle goes from 0 to -180 during the second half.
 */
public final class RotatingCircle extends CircleSprite {

    /**
     * {@inheritDoc}
     */
    @Override
    public final ValueAnimator onCreateAnimation() {
        float[] keyFrames = new float[]{0.0f, 0.5f, 1.0f};
        return new SpriteAnimatorBuilder(this)
                .rotateX(keyFrames, 0, -180, -180)
                .rotateY(keyFrames, 0, 0, -180)
                .duration(1200L)
                .easeInOut(keyFrames)
                .build();
    }
}
