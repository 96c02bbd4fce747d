/*
 * Same keyframe values and 1200L as y but on an L, and onBoundsChange forwards j.ǃ(rect) to ι
 * without calling super.
 */
package com.jalvolia.zoom.sdk.libs;

import android.animation.ValueAnimator;
import android.graphics.Rect;

public final class w extends L {

    @Override
    protected final void onBoundsChange(Rect rect) {
        ι(j.ǃ(rect));
    }

    @Override
    public final ValueAnimator Ι() {
        float[] keyFrames = {0.0f, 0.5f, 1.0f};
        return new D(this).Ι(keyFrames, 0, -180, -180).ι(keyFrames, 0, 0, -180).Ι(1200L).Ι(keyFrames).ɩ();
    }
}
