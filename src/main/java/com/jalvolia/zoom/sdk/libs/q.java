/*
 * A C starting at Ι(0.0f) whose animator pairs fractions 0 and 1 with values 0 to 1 and 255 to 0,
 * alongside 1000L.
 */
package com.jalvolia.zoom.sdk.libs;

import android.animation.ValueAnimator;

public final class q extends C {
    // Punto que crece mientras se desvanece
    public q() {
        Ι(0.0f);
    }

    @Override
    public final ValueAnimator Ι() {
        float[] keyFrames = {0.0f, 1.0f};
        return new D(this).Ι(keyFrames, new Float[]{Float.valueOf(0.0f), Float.valueOf(1.0f)}).ı(keyFrames, 255, 0).Ι(1000L).Ι(keyFrames).ɩ();
    }
}
