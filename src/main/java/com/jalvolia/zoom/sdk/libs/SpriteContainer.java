/*
 * Sprite container: holds the children made by onCreateChildren(), draws them, passes on color, bounds and
 * start/stop, and redraws when one of them changes.
 */
package com.jalvolia.zoom.sdk.libs;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class SpriteContainer extends Sprite implements Drawable.Callback {
    private final Sprite[] children;

    public SpriteContainer() {
        children = onCreateChildren();
        for (Sprite child : children) {
            child.setCallback(this);
        }
        onChildrenCreated(children);
    }

    public abstract Sprite[] onCreateChildren();

    /** Called once with the new children, before they are used. */
    public void onChildrenCreated(Sprite... children) {
    }

    public final int getChildCount() {
        return children.length;
    }

    public final Sprite getChildAt(int index) {
        return children[index];
    }

    @Override
    public ValueAnimator onCreateAnimation() {
        return null;
    }

    @Override
    public void drawSelf(Canvas canvas) {
        for (Sprite child : children) {
            child.draw(canvas);
        }
    }

    @Override
    public void setIndicatorColor(int color) {
        super.setIndicatorColor(color);
        for (Sprite child : children) {
            child.setIndicatorColor(color);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        for (Sprite child : children) {
            child.setBounds(bounds);
        }
    }

    @Override
    public void start() {
        super.start();
        for (Sprite child : children) {
            child.start();
        }
    }

    @Override
    public void stop() {
        super.stop();
        for (Sprite child : children) {
            child.stop();
        }
    }

    @Override
    public boolean isRunning() {
        for (Sprite child : children) {
            if (child.isRunning()) {
                return true;
            }
        }
        return super.isRunning();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
    }
}
