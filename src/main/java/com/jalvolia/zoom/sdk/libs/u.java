/*
 * Lays three Code children in a row inside the square from j.ǃ, each animating values 0, 1, 0, 0
 * alongside 1400L, with children 1 and 2 given Ӏ 160 and 320.
 */
package com.jalvolia.zoom.sdk.libs;

import android.animation.ValueAnimator;
import android.graphics.Rect;

public final class u extends h {
    // Punto que crece y vuelve a desaparecer
    final class Code extends C {
        Code() {
            Ι(0.0f);
        }

        @Override
        public final ValueAnimator Ι() {
            float[] keyFrames = {0.0f, 0.4f, 0.8f, 1.0f};
            return new D(this).Ι(keyFrames, Float.valueOf(0.0f), Float.valueOf(1.0f), Float.valueOf(0.0f), Float.valueOf(0.0f)).Ι(1400L).Ι(keyFrames).ɩ();
        }
    }

    @Override
    public final j[] ɪ() {
        return new j[]{new Code(), new Code(), new Code()};
    }

    @Override
    public final void ǃ(j... children) {
        super.ǃ(children);
        children[1].Ӏ(160);
        children[2].Ӏ(320);
    }

    @Override
    protected final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        Rect squareBounds = j.ǃ(rect);
        int width = squareBounds.width() / 8;
        int centerY = squareBounds.centerY() - width;
        int centerY2 = squareBounds.centerY() + width;
        for (int i = 0; i < ɾ(); i++) {
            j child = і(i);
            // Example: a 120-wide square at the origin gives width 15, rows 45 to 75, and lefts 0,
            // 40 and 80, each child 30 wide.
            int left = (squareBounds.width() * i / 3) + squareBounds.left;
            child.ǃ(left, centerY, left + (width * 2), centerY2);
        }
    }
}
