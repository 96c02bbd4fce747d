/*
 * Ring sprite: a circle outline inside its draw area.
 */
package com.jalvolia.zoom.sdk.libs;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class RingSprite extends Sprite {
    @Override
    public void drawSelf(Canvas canvas) {
        Rect area = getDrawBounds();
        float stroke = Math.min(area.width(), area.height()) / 12.0f;
        Paint ring = paint();
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(stroke);
        canvas.drawCircle(area.exactCenterX(), area.exactCenterY(), Math.min(area.width(), area.height()) / 2.0f - stroke / 2.0f, ring);
    }
}
