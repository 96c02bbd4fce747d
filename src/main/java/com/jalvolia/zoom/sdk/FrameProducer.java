package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.util.Size;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Receives camera frames on a surface and hands each one to its listener as NV21 bytes (the
 * luma plane followed by interleaved V and U), with the frame's size.
 */
final class FrameProducer implements ImageReader.OnImageAvailableListener {
    interface FrameListener {
        void onFrame(byte[] data, Size previewSize);
    }

    private final Size size;
    private final ImageReader reader;
    private FrameListener listener;

    FrameProducer(Context context, Size size) {
        this.size = size;
        this.reader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.YUV_420_888, 2);
        this.reader.setOnImageAvailableListener(this, null);
    }

    final Surface getSurface() {
        return reader.getSurface();
    }

    final void setFrameListener(FrameListener listener) {
        this.listener = listener;
    }

    final void release() {
        listener = null;
        reader.close();
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        Image image = imageReader.acquireLatestImage();
        if (image == null) {
            return;
        }
        try {
            FrameListener l = listener;
            if (l != null) {
                l.onFrame(toNv21(image), size);
            }
        } finally {
            image.close();
        }
    }

    static byte[] toNv21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] out = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        copyPlane(planes[0], width, height, out, 0, 1);
        // V first, then U, each at every second byte after the luma
        copyPlane(planes[2], width / 2, height / 2, out, width * height, 2);
        copyPlane(planes[1], width / 2, height / 2, out, width * height + 1, 2);
        return out;
    }

    private static void copyPlane(Image.Plane plane, int width, int height, byte[] out, int offset, int step) {
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        int pos = offset;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                out[pos] = buffer.get(row * rowStride + col * pixelStride);
                pos += step;
            }
        }
    }
}
