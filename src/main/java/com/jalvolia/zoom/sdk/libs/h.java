/*
 * Sprite container: holds the children made by ɪ(), draws them, passes on color, bounds and
 * start/stop, and redraws when one of them changes.
 */
package com.jalvolia.zoom.sdk.libs;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class h extends j implements Drawable.Callback {
    private final j[] children;

    public h() {
        children = ɪ();
        for (j child : children) {
            child.setCallback(this);
        }
        ǃ(children);
    }

    public abstract j[] ɪ();

    /** Called once with the new children, before they are used. */
    public void ǃ(j... children) {
    }

    public final int ɾ() {
        return children.length;
    }

    public final j і(int index) {
        return children[index];
    }

    @Override
    public ValueAnimator Ι() {
        return null;
    }

    @Override
    public void ι(Canvas canvas) {
        for (j child : children) {
            child.draw(canvas);
        }
    }

    @Override
    public void setIndicatorColor(int color) {
        super.setIndicatorColor(color);
        for (j child : children) {
            child.setIndicatorColor(color);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        for (j child : children) {
            child.setBounds(bounds);
        }
    }

    @Override
    public void start() {
        super.start();
        for (j child : children) {
            child.start();
        }
    }

    @Override
    public void stop() {
        super.stop();
        for (j child : children) {
            child.stop();
        }
    }

    @Override
    public boolean isRunning() {
        for (j child : children) {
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
