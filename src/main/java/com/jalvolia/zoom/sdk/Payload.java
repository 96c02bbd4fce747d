/*
 * Holds a bitmap's raw pixel bytes with its width and height in a Serializable form, so a frame
 * can be kept and rebuilt later. fromBitmap copies the pixels out, and toBitmap copies them into a
 * new bitmap. Loading the class always calls the native a() first.
 */
package com.jalvolia.zoom.sdk;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * Raw pixel data of a bitmap together with its dimensions.
 */
final class Payload implements Serializable {
    private final int width;
    private final int height;
    private byte[] pixels;

    static {
        a();
    }

    private Payload(byte[] pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }

    /**
     * Creates a payload from given Bitmap.
     * @param bitmap Bitmap to convert to Payload.
     * @return Payload created from the Bitmap.
     */
    @NonNull
    static Payload fromBitmap(@NonNull Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The buffer size is rowBytes times height, so any row padding is kept. Example: a 100 by
        // 50 ARGB_8888 bitmap has 400 row bytes and gives 20000 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(byteBuffer);
        byte[] pixels = byteBuffer.array();

        return new Payload(pixels, width, height);
    }

    final Bitmap toBitmap() {
        // The rebuilt bitmap is always ARGB_8888, so the round trip only matches a source in that
        // config with no row padding. copyPixelsFromBuffer throws if the array is shorter than the
        // bitmap needs.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final ByteBuffer buffer = ByteBuffer.wrap(pixels);
        bitmap.copyPixelsFromBuffer(buffer);

        return bitmap;
    }

    final int getWidth() {
        return width;
    }

    final int getHeight() {
        return height;
    }

    /**
     * Returns the internal array itself, so changes made by the caller alter this payload.
     */
    final byte[] getBytes() {
        return pixels;
    }

    static native void a();
}
