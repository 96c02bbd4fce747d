package com.jalvolia.zoom.sdk;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The camera view that ActivityUtils.create prefers when isAvailable says so. No camera service of
 * that kind is part of this build, so isAvailable answers false and create goes on to the
 * Camera2Preview or CameraPreview view.
 */
final class Camera2View extends ActivityUtils {
    static boolean isAvailable() {
        return false;
    }

    @Override
    public void onPause() {
    }

    @Override
    protected void onMessageShown() {
    }

    @Override
    protected void onFaceFound() {
    }

    @Override
    void setFrameListener(FrameCallback callback) {
    }

    @Override
    void setActive(boolean active) {
    }

    @Override
    void onTouch(MotionEvent event, ViewGroup viewGroup) {
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    void onStart() {
    }
}
