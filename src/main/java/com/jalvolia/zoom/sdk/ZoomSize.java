package com.jalvolia.zoom.sdk;

/**
 * A size given as width and height.
 */
public final class ZoomSize {
    public final int width;
    public final int height;

    public ZoomSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
