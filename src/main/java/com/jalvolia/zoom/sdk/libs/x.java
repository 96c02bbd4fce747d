/*
 * A single e whose animator pairs keyFrames with two value lists, passing B.ι(keyFrames) to ɩ
 * where its siblings pass keyFrames to Ι.
 */
package com.jalvolia.zoom.sdk.libs;

import android.animation.ValueAnimator;

/**
 * The {@code x} class extends {@link e} to create a dot that grows to full
 * scale by {@code 0.7 * 1000} ms while its alpha drops from 255 to 178, and
 * then fades out completely by {@code 1000} ms, before restarting the cycle.
 */
public final class x extends e {

    /**
     * Construct an {@code x}.
     */
    public x() {
        Ι(0.0f);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ValueAnimator Ι() {
        float[] keyFrames = new float[]{0.0f, 0.7f, 1.0f};
        // The 0.7 fraction lines up with the middle entries, 1.0f and 178, in both value lists.
        return new D(this)
                .Ι(keyFrames, 0.0f, 1.0f, 1.0f)
                .ı(keyFrames, 255, 178, 0)
                .Ι(1000L)
                .ɩ(B.ι(keyFrames))
                .ɩ();
    }
}
