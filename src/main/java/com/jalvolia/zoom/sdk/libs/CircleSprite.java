/*
 * Circle sprite: a filled circle filling its draw area.
 */
package com.jalvolia.zoom.sdk.libs;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class CircleSprite extends Sprite {
    @Override
    public void drawSelf(Canvas canvas) {
        Rect area = getDrawBounds();
        canvas.drawCircle(area.exactCenterX(), area.exactCenterY(), Math.min(area.width(), area.height()) / 2.0f, paint());
    }
}
