/*
 * Lays three Bounce children in a row inside the square from Sprite.clipSquare, each animating
 * values 0, 1, 0, 0 alongside 1400L, with children 1 and 2 given animation delays 160 and 320.
 */
package com.jalvolia.zoom.sdk.libs;

import android.animation.ValueAnimator;
import android.graphics.Rect;

public final class ThreeBounce extends SpriteContainer {
    // Punto que crece y vuelve a desaparecer
    final class Bounce extends CircleSprite {
        Bounce() {
            setScale(0.0f);
        }

        @Override
        public final ValueAnimator onCreateAnimation() {
            float[] keyFrames = {0.0f, 0.4f, 0.8f, 1.0f};
            return new SpriteAnimatorBuilder(this).scale(keyFrames, Float.valueOf(0.0f), Float.valueOf(1.0f), Float.valueOf(0.0f), Float.valueOf(0.0f)).duration(1400L).easeInOut(keyFrames).build();
        }
    }

    @Override
    public final Sprite[] onCreateChildren() {
        return new Sprite[]{new Bounce(), new Bounce(), new Bounce()};
    }

    @Override
    public final void onChildrenCreated(Sprite... children) {
        super.onChildrenCreated(children);
        children[1].setAnimationDelay(160);
        children[2].setAnimationDelay(320);
    }

    @Override
    protected final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        Rect squareBounds = Sprite.clipSquare(rect);
        int width = squareBounds.width() / 8;
        int centerY = squareBounds.centerY() - width;
        int centerY2 = squareBounds.centerY() + width;
        for (int i = 0; i < getChildCount(); i++) {
            Sprite child = getChildAt(i);
            // Example: a 120-wide square at the origin gives width 15, rows 45 to 75, and lefts 0,
            // 40 and 80, each child 30 wide.
            int left = (squareBounds.width() * i / 3) + squareBounds.left;
            child.setDrawBounds(left, centerY, left + (width * 2), centerY2);
        }
    }
}
