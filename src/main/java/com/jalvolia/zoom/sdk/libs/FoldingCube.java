/*
 * Draws four Cube children that share one top-left quadrant of the square from Sprite.clipSquare and
 * differ only by canvas rotation of 45, 135, 225 and 315 degrees about its center, with staggered
 * animation delays.
 */
package com.jalvolia.zoom.sdk.libs;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.view.animation.LinearInterpolator;

public final class FoldingCube extends SpriteContainer {
    //animacion de carga que encuadra por 4 all rededor del progress.
    final class Cube extends RectSprite {
        Cube() {
            setAlpha(0);
            setRotateX(-180);
        }

        @Override
        public final ValueAnimator onCreateAnimation() {
            float[] keyFrames = {0.0f, 0.1f, 0.25f, 0.75f, 0.9f, 1.0f};
            // Alpha is 255 only between 0.25 and 0.75; the rotateX values leave -180 while alpha
            // rises, and the rotateY values reach 180 while it falls.
            SpriteAnimatorBuilder builder = new SpriteAnimatorBuilder(this).alpha(keyFrames, 0, 0, 255, 255, 0, 0).rotateX(keyFrames, -180, -180, 0, 0, 0, 0).rotateY(keyFrames, 0, 0, 0, 0, 180, 180).duration(2400L);
            return builder.interpolator(new LinearInterpolator()).build();
        }
    }

    @Override
    public final Sprite[] onCreateChildren() {
        Sprite[] children = new Cube[4];
        for (int i = 0; i < 4; i++) {
            children[i] = new Cube();
            if (Build.VERSION.SDK_INT >= 24) {
                children[i].setAnimationDelay(i * 300);
            } else {
                // Below API 24 each value is shifted by -1200, giving -1200, -900, -600 and -300
                // instead of 0, 300, 600 and 900.
                children[i].setAnimationDelay((i * 300) - 1200);
            }
        }
        return children;
    }

    @Override
    protected final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        Rect squareBounds = Sprite.clipSquare(rect);
        int min = Math.min(squareBounds.width(), squareBounds.height()) / 2;
        // Example: a 100x100 square at the origin gives min 50, so every child gets bounds (0, 0,
        // 51, 51).
        int right = squareBounds.left + min + 1;
        int bottom = min + squareBounds.top + 1;
        for (int index = 0; index < getChildCount(); index++) {
            Sprite child = getChildAt(index);
            child.setDrawBounds(squareBounds.left, squareBounds.top, right, bottom);
            child.setPivotX(child.getDrawBounds().right);
            child.setPivotY(child.getDrawBounds().bottom);
        }
    }

    @Override
    public final void drawSelf(Canvas canvas) {
        Rect squareBounds = Sprite.clipSquare(getBounds());
        for (int i = 0; i < getChildCount(); i++) {
            int save = canvas.save();
            //Medidas y transformaciones de las animaciones
            canvas.rotate((float) ((i * 90) + 45), (float) squareBounds.centerX(), (float) squareBounds.centerY());
            //Fin de las Medidas y transformaciones de las animaciones
            getChildAt(i).draw(canvas);
            // Restoring after each child keeps the rotations from adding up across children.
            canvas.restoreToCount(save);
        }
    }
}
