/*
 * Same keyframe values and 1200L as RotatingCircle but on a RectSprite, and onBoundsChange forwards
 * Sprite.clipSquare(rect) to setDrawBounds,
 * without calling super.
 */
package com.jalvolia.zoom.sdk.libs;

import android.animation.ValueAnimator;
import android.graphics.Rect;

public final class RotatingPlane extends RectSprite {

    @Override
    protected final void onBoundsChange(Rect rect) {
        setDrawBounds(Sprite.clipSquare(rect));
    }

    @Override
    public final ValueAnimator onCreateAnimation() {
        float[] keyFrames = {0.0f, 0.5f, 1.0f};
        return new SpriteAnimatorBuilder(this).rotateX(keyFrames, 0, -180, -180).rotateY(keyFrames, 0, 0, -180).duration(1200L).easeInOut(keyFrames).build();
    }
}
