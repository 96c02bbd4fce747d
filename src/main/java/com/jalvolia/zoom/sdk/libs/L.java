/*
 * Rectangle sprite: a filled rectangle over its draw area.
 */
package com.jalvolia.zoom.sdk.libs;

import android.graphics.Canvas;

public abstract class L extends j {
    @Override
    public void ι(Canvas canvas) {
        canvas.drawRect(ɨ(), paint());
    }
}
