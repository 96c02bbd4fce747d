/*
 * Rectangle sprite: a filled rectangle over its draw area.
 */
package com.jalvolia.zoom.sdk.libs;

import android.graphics.Canvas;

public abstract class RectSprite extends Sprite {
    @Override
    public void drawSelf(Canvas canvas) {
        canvas.drawRect(getDrawBounds(), paint());
    }
}
