/*
 * A CircleSprite starting at setScale(0.0f) whose animator pairs fractions 0 and 1 with values 0 to 1 and 255 to 0,
 * alongside 1000L.
 */
package com.jalvolia.zoom.sdk.libs;

import android.animation.ValueAnimator;

public final class Pulse extends CircleSprite {
    // Punto que crece mientras se desvanece
    public Pulse() {
        setScale(0.0f);
    }

    @Override
    public final ValueAnimator onCreateAnimation() {
        float[] keyFrames = {0.0f, 1.0f};
        return new SpriteAnimatorBuilder(this).scale(keyFrames, new Float[]{Float.valueOf(0.0f), Float.valueOf(1.0f)}).alpha(keyFrames, 255, 0).duration(1000L).easeInOut(keyFrames).build();
    }
}
