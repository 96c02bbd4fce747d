package com.jalvolia.zoom.sdk.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpriteTest {
    /** Records the shapes a sprite draws, with the alpha of each. */
    private static final class RecordingCanvas extends Canvas {
        final List<String> shapes = new ArrayList<>();

        RecordingCanvas() {
            super(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            shapes.add("circle " + radius + " " + paint.getAlpha() + " " + paint.getColor());
        }

        @Override
        public void drawRect(android.graphics.Rect r, Paint paint) {
            shapes.add("rect " + r + " " + paint.getAlpha());
        }

        @Override
        public void drawRect(RectF r, Paint paint) {
            shapes.add("rect " + r + " " + paint.getAlpha());
        }
    }

    private static RecordingCanvas frame(Sprite sprite, long advanceMillis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(advanceMillis));
        RecordingCanvas canvas = new RecordingCanvas();
        sprite.draw(canvas);
        return canvas;
    }

    @Test
    public void everySpriteDrawsItsShapesWhileRunning() {
        Sprite[] sprites = {new MultiplePulse(), new Pulse(), new MultiplePulseRing(), new FoldingCube(), new ThreeBounce(), new RotatingPlane(), new PulseRing(), new RotatingCircle(), new IndeterminateDrawable()};
        int[] shapeCounts = {3, 1, 3, 4, 3, 1, 1, 1, 3};
        for (int i = 0; i < sprites.length; i++) {
            Sprite sprite = sprites[i];
            sprite.setBounds(0, 0, 120, 120);
            sprite.setIndicatorColor(0xFF1E66D0);
            sprite.start();
            assertTrue(sprite.getClass().getSimpleName(), sprite.isRunning());
            RecordingCanvas first = frame(sprite, 450);
            RecordingCanvas second = frame(sprite, 350);
            String name = sprite.getClass().getSimpleName();
            assertEquals(name + " " + first.shapes, shapeCounts[i], first.shapes.size());
            assertEquals(name, shapeCounts[i], second.shapes.size());
            sprite.stop();
            assertTrue(name, !sprite.isRunning());
        }
    }
}
