/*
 * Provides a C whose animator uses one keyFrames array for both value lists and again in the final
 * Ι call, after Ι(1200L).
 */
package com.jalvolia.zoom.sdk.libs;

import android.animation.ValueAnimator;

/**
 * The {@code y} class extends {@link C} to create a dot animated over
 * {@code 1200} ms: its rotation goes from 0 to -180 during the first half,
 * and its angle goes from 0 to -180 during the second half.
 */
public final class y extends C {

    /**
     * {@inheritDoc}
     */
    @Override
    public final ValueAnimator Ι() {
        float[] keyFrames = new float[]{0.0f, 0.5f, 1.0f};
        return new D(this)
                .Ι(keyFrames, 0, -180, -180)
                .ι(keyFrames, 0, 0, -180)
                .Ι(1200L)
                .Ι(keyFrames)
                .ɩ();
    }
}
