/*
 * Base sprite of the progress indicators: a drawable with a draw area, scale, 3D rotation about a
 * pivot, alpha and color, whose values are driven by the animator that each sprite builds in onCreateAnimation().
 */
package com.jalvolia.zoom.sdk.libs;

import android.animation.ValueAnimator;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class Sprite extends Drawable implements Animatable {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect drawBounds = new Rect();
    private final Camera camera = new Camera();
    private final Matrix matrix = new Matrix();
    private int color = Color.WHITE;
    private int alpha = 255;
    private float scale = 1.0f;
    private int rotateX;
    private int rotateY;
    private float pivotX = Float.NaN;
    private float pivotY = Float.NaN;
    private int delay;
    private ValueAnimator animator;

    /** Builds this sprite's animator, or null for a sprite that does not animate itself. */
    public abstract ValueAnimator onCreateAnimation();

    /** Draws the sprite's own shape into its draw area. */
    public abstract void drawSelf(Canvas canvas);

    public void setIndicatorColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    final int color() {
        return color;
    }

    /** Scale. */
    public final void setScale(float scale) {
        this.scale = scale;
    }

    /** Rotation about the X axis, in degrees. */
    public final void setRotateX(int rotateX) {
        this.rotateX = rotateX;
    }

    final void setRotateY(int rotateY) {
        this.rotateY = rotateY;
    }

    /** Start delay of the animation, in milliseconds. */
    public final void setAnimationDelay(int delay) {
        this.delay = delay;
    }

    final int delay() {
        return delay;
    }

    public final void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }

    public final void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }

    public final Rect getDrawBounds() {
        return drawBounds;
    }

    public final void setDrawBounds(int left, int top, int right, int bottom) {
        drawBounds.set(left, top, right, bottom);
    }

    public final void setDrawBounds(Rect rect) {
        drawBounds.set(rect);
    }

    /** The largest square centred in the rect. */
    public static Rect clipSquare(Rect rect) {
        int size = Math.min(rect.width(), rect.height());
        int left = rect.centerX() - size / 2;
        int top = rect.centerY() - size / 2;
        return new Rect(left, top, left + size, top + size);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        setDrawBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        float px = Float.isNaN(pivotX) ? drawBounds.exactCenterX() : pivotX;
        float py = Float.isNaN(pivotY) ? drawBounds.exactCenterY() : pivotY;
        int save = canvas.save();
        canvas.scale(scale, scale, px, py);
        if (rotateX != 0 || rotateY != 0) {
            camera.save();
            camera.rotateX(rotateX);
            camera.rotateY(rotateY);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-px, -py);
            matrix.postTranslate(px, py);
            canvas.concat(matrix);
        }
        drawSelf(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    /** The paint in this sprite's color and alpha. */
    final Paint paint() {
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * alpha / 255);
        return paint;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (animator == null) {
            animator = onCreateAnimation();
        }
        if (animator != null && !animator.isStarted()) {
            animator.start();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.end();
            animator = null;
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isStarted();
    }
}
