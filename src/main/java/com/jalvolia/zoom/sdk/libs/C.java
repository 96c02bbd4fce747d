/*
 * Circle sprite: a filled circle filling its draw area.
 */
package com.jalvolia.zoom.sdk.libs;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class C extends j {
    @Override
    public void ι(Canvas canvas) {
        Rect area = ɨ();
        canvas.drawCircle(area.exactCenterX(), area.exactCenterY(), Math.min(area.width(), area.height()) / 2.0f, paint());
    }
}
