/*
 * Drives the device camera through the android.hardware.Camera API, shows its live preview in a
 * CameraSurfaceView and hands every preview frame to either the hosting activity (legacy mode) or
 * the active LivenessSession. Surface callbacks set the lifecycle: surfaceCreated saves the holder
 * and posts startCamera to a Handler, and startCamera opens the camera, works out orientation and
 * sizes, picks a focus mode and starts the preview. onPause and surfaceDestroyed call stopCamera,
 * which releases the camera, marks the preview stopped and drops pending posts. Tap-to-focus,
 * flash switching, still capture and restart after a media-server error run against the same
 * camera field, and the static chooseBestPreviewSize opens a camera of its own just to pick a
 * preview size.
 */
package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself as the camera's autofocus, error and preview-frame callback and as the surface
 * holder's callback; sessionRef, previewAspect, resolutionText, targetAspect and getPreviewSize
 * are inherited members that are not declared here.
 */
final class CameraPreview extends ActivityUtils implements Camera.AutoFocusCallback, Camera.ErrorCallback, Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * Mixing key that decodeString multiplies by each character's index before XOR-ing it into the
     * table value.
     */
    private static long xorKey = -4841248081937855505L;
    /**
     * Static counters shared by every instance; many methods advance them modulo 128, and their
     * parity selects between paired branches.
     */
    private static int keyTrackerOffset = 1;
    private static int sharedOffset;
    /**
     * Character table that decodeString indexes by offset plus position.
     */
    private static char[] traceBackValues = {};
    /**
     * No-op callback passed to autoFocus after a tap, so the outcome of a touch-triggered focus is
     * ignored.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public final void onAutoFocus(boolean success, Camera camera) {
        }
    };
    /**
     * Held weakly so the preview does not keep the activity alive; every reader null-checks get()
     * before using it.
     */
    private WeakReference<ZoomActivity> activityRef;
    /**
     * Null until startCamera opens a camera and again after stopCamera releases it; both of those
     * methods are synchronized on this instance.
     */
    private Camera camera = null;
    /**
     * Becomes true only after startCamera succeeds on the handler; setFrameListener ignores
     * capture requests until then.
     */
    private boolean captureEnabled = false;
    /**
     * Computed in startCamera as (sensor orientation + display rotation in degrees) % 360 and
     * passed along with every frame and still picture.
     */
    private int displayOrientation;
    /**
     * Created in the constructor, recreated in surfaceCreated if stopCamera has dropped it, and
     * used to run startCamera outside the surface callback.
     */
    private Handler handler;
    private CameraSurfaceView previewView;
    /**
     * Set by stopCamera; while true, startCamera opens nothing and legacy frames are no longer
     * forwarded. Only onError clears it again.
     */
    private boolean stopped = false;
    /**
     * Saved in surfaceCreated and used as the preview display in startCamera, so the camera is
     * started only once a surface exists.
     */
    private SurfaceHolder surfaceHolder;

    /**
     * The activity must be a ZoomActivity or the cast throws; registering as the holder callback
     * makes the surface lifecycle drive camera start and stop.
     */
    CameraPreview(Activity activity) {
        this.activityRef = new WeakReference<>((ZoomActivity) activity);
        this.handler = new Handler();
        this.previewView = new CameraSurfaceView(activity);
        this.previewView.getHolder().addCallback(this);
    }

    /**
     * Derives the aspect from getPreviewSize's width and height; as a ratio, a 1280 by 720 preview
     * gives about 1.78.
     */
    static float getPreviewAspect() {
        int i = keyTrackerOffset + 117;
        sharedOffset = i % 128;
        float f;
        if (i % 2 == 0) {
            ZoomSize previewSize = getPreviewSize();
            f = ((float) previewSize.width) / previewSize.height;
        } else {
            ZoomSize previewSize = getPreviewSize();
            f = ((float) previewSize.width) - previewSize.height;
        }
        return f;
    }

    /**
     * Static route used by the Runnable posted in surfaceCreated to report a start failure; the
     * message is dropped if the activity has already been collected.
     */
    static void showError(CameraPreview cameraPreview, String message) {
        ZoomActivity zoomActivity;
        int i = sharedOffset + 113;
        keyTrackerOffset = i % 128;
        int i2 = i % 2;
        if (i2 == 0) {
            zoomActivity = cameraPreview.activityRef.get();
            int length = ((Object[]) null).length;
            if (zoomActivity != null) {
                zoomActivity.showError(message);
            }
        } else {
            zoomActivity = cameraPreview.activityRef.get();
            if (zoomActivity != null) {
                zoomActivity.showError(message);
            }
        }
        int i3 = keyTrackerOffset + 87;
        sharedOffset = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Superclass hook that does no camera work here.
     */
    @Override
    protected final void onMessageShown() {
        int i = sharedOffset + 115;
        keyTrackerOffset = i % 128;
        int i3 = i % 2;
    }

    /**
     * Superclass hook that does no camera work here.
     */
    @Override
    protected final void onFaceFound() {
        int i = sharedOffset + 59;
        keyTrackerOffset = i % 128;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Takes a single still picture rather than streaming frames; requests are ignored until
     * captureEnabled is set, or while no camera is open.
     */
    @Override
    final void setFrameListener(final FrameCallback pictureReceiver) {
        int i = keyTrackerOffset + 7;
        int i1 = i % 128;
        sharedOffset = i1;
        int i2 = i % 2;
        if (this.captureEnabled) {
            i1 += 65;
            keyTrackerOffset = i1 % 128;
            if (i1 % 2 == 0) {
                Camera camera2 = this.camera;
                ((CameraPreview) null).superHashCode();
                if (camera2 == null) {
                    return;
                }
            } else if (this.camera == null) {
                return;
            }
            // With a null shutter and raw callback, the third argument receives the JPEG data,
            // which is forwarded with displayOrientation so the receiver can rotate it.
            this.camera.takePicture((Camera.ShutterCallback) null, (Camera.PictureCallback) null, new Camera.PictureCallback() {
                @Override
                public final void onPictureTaken(byte[] data, Camera camera) {
                    pictureReceiver.onFrame(data, CameraPreview.this.displayOrientation);
                }
            });
            int i3 = keyTrackerOffset + 57;
            sharedOffset = i3 % 128;
            int i4 = i3 % 2;
        }
    }

    /**
     * Switches the flash mode by stopping the preview, editing the parameters and restarting it;
     * it uses camera without a null check, so it must only be called while the camera is open.
     */
    @Override
    final void setActive(boolean active) {
        this.camera.stopPreview();
        Camera.Parameters parameters = this.camera.getParameters();
        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        // getSupportedFlashModes returns null on devices without flash; then the parameters are
        // reapplied unchanged and only the preview restart takes effect.
        if (supportedFlashModes != null && supportedFlashModes.size() > 0) {
            if (active && supportedFlashModes.contains(decodeString(5, 44, '\u85f7').intern())) {
                int i = keyTrackerOffset + 85;
                sharedOffset = i % 128;
                int i1 = i % 2;
                parameters.setFlashMode(decodeString(5, 44, '\u85f7').intern());
            } else if (!active) {
                int i = keyTrackerOffset + 7;
                sharedOffset = i % 128;
                if (i % 2 != 0 ? supportedFlashModes.contains(decodeString(3, 45, ' ').intern())
                        : supportedFlashModes.contains(decodeString(3, 49, ' ').intern())) {
                    parameters.setFlashMode(decodeString(3, 49, ' ').intern());
                }
            }
        }
        this.camera.setParameters(parameters);
        this.camera.startPreview();
    }

    @Override
    final void onTouch(MotionEvent motionEvent, ViewGroup viewGroup) {
        int i2 = keyTrackerOffset + 83;
        sharedOffset = i2 % 128;
        int i3 = i2 % 2;
        Camera camera2 = this.camera;
        if (camera2 != null) {
            Camera.Parameters parameters = camera2.getParameters();
            // Maps a view pixel to the camera's -1000..1000 area space: a tap at x=540 in a
            // 1080-wide view gives (0.5 * 2000) - 1000 = 0, which toFocusCoordinate turns into a
            // start of -150.
            int focusCoordinate = toFocusCoordinate(Float.valueOf(((motionEvent.getX() / ((float) viewGroup.getWidth())) * 2000.0f) - 1000.0f).intValue());
            int focusCoordinate2 = toFocusCoordinate(Float.valueOf(((motionEvent.getY() / ((float) viewGroup.getHeight())) * 2000.0f) - 1000.0f).intValue());
            // A 300 by 300 square starting at the clamped corner, so a centred tap covers
            // -150..150 on both axes.
            Rect rect = new Rect(focusCoordinate, focusCoordinate2, focusCoordinate + 300, focusCoordinate2 + 300);
            if (parameters.getSupportedFocusModes().contains(decodeString(18, 52, '\u49f2').intern())) {
                parameters.setFocusMode(decodeString(18, 52, '\u49f2').intern());
            }
            parameters.setFocusMode(decodeString(4, 70, '\ud9d2').intern());
            ArrayList arrayList = new ArrayList();
            // Weight 800 within Camera.Area's allowed 1..1000; with a single area the weight has
            // nothing to be compared against.
            arrayList.add(new Camera.Area(rect, 800));
            parameters.setFocusAreas(arrayList);
            this.camera.setParameters(parameters);
            // Parameters must be applied before autoFocus so the new focus area is used for this
            // focus run.
            this.camera.autoFocus(this.autoFocusCallback);
            int i5 = keyTrackerOffset + 57;
            sharedOffset = i5 % 128;
            int i6 = i5 % 2;
        }
    }

    // The start of a 300-wide focus area around coordinate, kept so the area stays within -1000..1000.
    private static int toFocusCoordinate(int coordinate) {
        int i1 = keyTrackerOffset + 75;
        sharedOffset = i1 % 128;
        int i2 = i1 % 2;
        int start;
        // A tap near an edge is pinned: coordinate 981 gives 981 + 150 > 1000, so the start is 700
        // and the area spans 700..1000; -900 gives -1000..-700, while 500 simply gives 350..650.
        if (Math.abs(coordinate) + 150 > 1000) {
            if (coordinate > 0) {
                int i4 = keyTrackerOffset + 37;
                sharedOffset = i4 % 128;
                int i5 = i4 % 2;
                start = 700;
            } else {
                start = -1000;
            }
        } else {
            start = coordinate - 150;
        }
        return start;
    }

    /**
     * Called by the camera for each preview frame on whatever thread the camera delivers
     * callbacks; the legacy path wins and returns early, otherwise the frame goes to the session.
     */
    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        LivenessSession instance = sessionRef.get();
        ZoomSessionActivityImpl zoomActivity = (ZoomSessionActivity) this.activityRef.get();
        if (zoomActivity != null) {
            int i = keyTrackerOffset + 93;
            sharedOffset = i % 128;
            int i1 = i % 2;
            // Legacy frames use the camera's live preview size from its parameters rather than
            // getPreviewSize, and stop flowing once stopCamera has set stopped.
            if (ActivityUtils.legacyMode && !this.stopped) {
                int i2 = keyTrackerOffset + 89;
                sharedOffset = i2 % 128;
                if (i2 % 2 != 0) {
                    zoomActivity.processFrame(data, camera.getParameters().getPreviewSize().width, camera.getParameters().getPreviewSize().height);
                    int length = ((Object[]) null).length;
                    return;
                }
                zoomActivity.processFrame(data, camera.getParameters().getPreviewSize().width, camera.getParameters().getPreviewSize().height);
                return;
            }
        }
        // Frames reach the session only while it is present and reports itself active; onPause
        // clears sessionRef so later frames fall through here.
        if (instance != null && instance.isActive()) {
            int i4 = sharedOffset + 13;
            keyTrackerOffset = i4 % 128;
            if (i4 % 2 != 0) {
                ZoomSize previewSize = getPreviewSize();
                // The session gets the rotation needed to bring the frame upright along with the
                // frame's dimensions.
                instance.processFrame(data, previewSize.width, previewSize.height, this.displayOrientation, Boolean.FALSE);
            } else {
                ZoomSize previewSize = getPreviewSize();
                instance.processFrame(data, previewSize.width, previewSize.height, this.displayOrientation, Boolean.FALSE);
                ((CameraPreview) null).superHashCode();
            }
        }
        int i5 = keyTrackerOffset + 109;
        sharedOffset = i5 % 128;
        int i6 = i5 % 2;
    }

    /**
     * Fills cameraInfo as an out-parameter for the chosen camera id, so startCamera can read that
     * camera's sensor orientation, and then opens that id.
     */
    private static Camera openCamera(Camera.CameraInfo cameraInfo) throws Exception {
        int i2 = sharedOffset + 23;
        keyTrackerOffset = i2 % 128;
        int i3 = i2 % 2;
        int i = 0;
        legacyCamera:
        {
            if (i3 == 0) {
                boolean legacy = ActivityUtils.legacyMode;
                int i4 = 20 / 0;
                if (!legacy) {
                    break legacyCamera;
                }
            } else if (!ActivityUtils.legacyMode) {
                break legacyCamera;
            }
            // Legacy mode picks camera id 0 or 1 without checking which way it faces; if the info
            // lookup throws, id 1 is opened anyway.
            int i4 = sharedOffset + 27;
            keyTrackerOffset = i4 % 128;
            int i5 = i4 % 2;
            try {
                if (i5 != 0) {
                    Camera.getCameraInfo(0, cameraInfo);
                } else {
                    Camera.getCameraInfo(1, cameraInfo);
                    i = 1;
                }
            } catch (RuntimeException unused) {
                i = 1;
            }
            return Camera.open(i);
        }
        // Prefers id 1; on a device with only id 0 the lookup throws a RuntimeException, so info
        // for id 0 is loaded and i stays 0, and a back-facing result then fails the check below.
        try {
            Camera.getCameraInfo(1, cameraInfo);
            i = 1;
        } catch (RuntimeException unused2) {
            Camera.getCameraInfo(0, cameraInfo);
        }
        // Only a front-facing camera is accepted here
        if (cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
            throw new CameraException(decodeString(33, 74, '\uac81').intern());
        }
        return Camera.open(i);
    }

    /**
     * In legacy mode, an open camera is stopped, re-registered as the frame callback and
     * restarted, so frames resume through onPreviewFrame.
     */
    @Override
    final void onStart() {
        Camera camera2 = this.camera;
        if (camera2 != null && ActivityUtils.legacyMode) {
            int i = sharedOffset + 81;
            keyTrackerOffset = i % 128;
            int i1 = i % 2;
            camera2.stopPreview();
            this.camera.setPreviewCallback(this);
            this.camera.startPreview();
        }
        int i4 = sharedOffset + 83;
        keyTrackerOffset = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = 13 / 0;
        }
    }

    /**
     * The session reference is cleared before the camera stops, so any frame delivered during
     * teardown finds no session to feed.
     */
    @Override
    public final void onPause() {
        int i = sharedOffset + 65;
        keyTrackerOffset = i % 128;
        if (i % 2 != 0) {
            sessionRef.clear();
            stopCamera();
        } else {
            sessionRef.clear();
            stopCamera();
            ((CameraPreview) null).superHashCode();
        }
    }

    /**
     * Returns the surface view built in the constructor; adding it to a layout is what creates its
     * surface and so starts the camera.
     */
    @Override
    public final View getView() {
        int offset = sharedOffset;
        int i = offset + 63;
        keyTrackerOffset = i % 128;
        CameraSurfaceView cameraSurfaceView;
        if (i % 2 == 0) {
            cameraSurfaceView = this.previewView;
            int i1 = 48 / 0;
        } else {
            cameraSurfaceView = this.previewView;
        }
        offset += 31;
        keyTrackerOffset = offset % 128;
        int i3 = offset % 2;
        return cameraSurfaceView;
    }

    /**
     * Saves the holder, makes sure a Handler exists, and posts startCamera so the camera opens
     * after this callback has returned.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        int i = sharedOffset + 67;
        keyTrackerOffset = i % 128;
        createHandler:
        {
            if (i % 2 == 0) {
                this.surfaceHolder = holder;
                Handler handler2 = this.handler;
                ((CameraPreview) null).superHashCode();
                if (handler2 != null) {
                    break createHandler;
                }
            } else {
                this.surfaceHolder = holder;
                if (this.handler != null) {
                    break createHandler;
                }
            }
            this.handler = new Handler();
            int i1 = keyTrackerOffset + 121;
            sharedOffset = i1 % 128;
            int i2 = i1 % 2;
        }
        // On success, capture becomes available; on failure, the exception is logged twice and its
        // message is shown through the activity.
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    CameraPreview.this.startCamera();
                    CameraPreview.this.captureEnabled = true;
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                    DimensionUtils.logMessage(e.getMessage());
                    CameraPreview.showError(CameraPreview.this, e.getMessage());
                }
            }
        });
        int i1 = keyTrackerOffset + 45;
        sharedOffset = i1 % 128;
        if (i1 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Size or format changes of the surface do not reconfigure the camera; the preview size is
     * fixed in startCamera.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        int i4 = sharedOffset + 3;
        keyTrackerOffset = i4 % 128;
        if (i4 % 2 == 0) {
            ((CameraPreview) null).superHashCode();
        }
    }

    /**
     * The preview display is about to go away, so the camera is released here; stopCamera also
     * sets stopped, so a later surfaceCreated does not reopen it.
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        int i = keyTrackerOffset + 97;
        sharedOffset = i % 128;
        boolean z = i % 2 != 0;
        stopCamera();
        if (z) {
            int i2 = 62 / 0;
        }
    }

    /**
     * Synchronized with startCamera so a release cannot interleave with an open; it is safe to
     * call twice, since camera and handler are null-checked.
     */
    private synchronized void stopCamera() {
        int i = sharedOffset + 9;
        keyTrackerOffset = i % 128;
        int i1 = i % 2;
        this.stopped = true;
        if (this.camera != null) {
            try {
                // Autofocus is cancelled and the preview stopped before the frame callback is
                // detached and the camera released, so no further frames arrive for a released
                // camera.
                this.camera.cancelAutoFocus();
                this.camera.stopPreview();
                this.camera.setPreviewCallback(null);
                this.camera.release();
            } catch (Exception e) {
                decodeString(7, 0, '\u232a').intern();
                decodeString(24, 20, '\ua6ad').intern();
                DimensionUtils.logMessage(e.getMessage());
            } finally {
                decodeString(7, 0, '\u232a').intern();
                decodeString(13, 7, '\u0238').intern();
                // Cleared in finally, so even a failed release leaves camera null and a later
                // start opens afresh.
                this.camera = null;
            }
        }
        // Removing all pending posts stops a queued startCamera from surfaceCreated from running
        // after the stop.
        Handler handler2 = this.handler;
        if (handler2 != null) {
            int i3 = keyTrackerOffset + 59;
            sharedOffset = i3 % 128;
            int i4 = i3 % 2;
            handler2.removeCallbacksAndMessages(null);
            this.handler = null;
            int i5 = sharedOffset + 21;
            keyTrackerOffset = i5 % 128;
            int i6 = i5 % 2;
        }
    }

    /**
     * Does nothing once stopped is set, when the activity is gone, or when a camera is already
     * open, so repeated posts open at most one camera.
     */
    private synchronized void startCamera() throws Exception {
        Activity activity = (ZoomActivity) this.activityRef.get();
        if (!this.stopped && activity != null) {
            if (this.camera == null) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                this.camera = openCamera(cameraInfo);
                this.camera.setErrorCallback(this);
                int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                int degrees;
                // Display rotation constants 0..3 map to 0, 90, 180 and 270 degrees, and any other
                // value counts as 0.
                if (rotation != 0) {
                    if (rotation == 1) {
                        int i5 = sharedOffset + 19;
                        keyTrackerOffset = i5 % 128;
                        int i6 = i5 % 2;
                        degrees = 90;
                    } else if (rotation == 2) {
                        degrees = 180;
                        int i5 = sharedOffset + 61;
                        keyTrackerOffset = i5 % 128;
                        int i6 = i5 % 2;
                    } else if (rotation == 3) {
                        degrees = 270;
                    } else {
                        degrees = 0;
                    }
                } else {
                    degrees = 0;
                }
                // For a sensor at 270 degrees and rotation 1 (90), displayOrientation is (270 +
                // 90) % 360 = 0.
                int orientation = cameraInfo.orientation;
                this.displayOrientation = (orientation + degrees) % 360;
                // Normally the preview is rotated by (360 - displayOrientation) % 360; in legacy
                // mode it is (sensor - degrees + 360) % 360, so the same example gives 0 in the
                // normal case and 180 in legacy mode.
                int previewRotation = (360 - this.displayOrientation) % 360;
                if (ActivityUtils.legacyMode) {
                    previewRotation = ((orientation - degrees) + 360) % 360;
                }
                this.camera.setDisplayOrientation(previewRotation);
                Camera.Parameters parameters = this.camera.getParameters();
                ZoomSize previewSize = getPreviewSize();
                // previewAspect follows what is shown on screen: 1280 by 720 rotated 90 or 270
                // gives 1280 / 720, about 1.78, and unrotated gives 720 / 1280 = 0.5625.
                if (previewRotation != 90 && previewRotation != 270) {
                    previewAspect = ((float) previewSize.height) / previewSize.width;
                } else {
                    previewAspect = ((float) previewSize.width) / previewSize.height;
                }
                if (ActivityUtils.legacyMode) {
                    // Legacy mode also sets a picture size whose ratio exactly equals
                    // previewAspect, falling back to the largest supported picture size.
                    Camera.Size chooseBestPictureSize = chooseBestPictureSize(parameters, previewAspect);
                    parameters.setPictureSize(chooseBestPictureSize.width, chooseBestPictureSize.height);
                }
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                // NV21 is the frame format the frame consumers receive; both auto locks are turned
                // off so exposure and white balance keep adapting.
                parameters.setPreviewFormat(ImageFormat.NV21);
                parameters.setAutoExposureLock(false);
                parameters.setAutoWhiteBalanceLock(false);
                // Passes height first and width second to the view's aspect setter.
                this.previewView.setAspectRatio(previewSize.height, previewSize.width);
                decodeString(7, 0, '\u232a').intern();
                decodeString(38, 107, '\0').intern();
                decodeString(1, 145, '\u2d79').intern();
                // Legacy mode takes its preferred focus mode when supported; otherwise the first
                // supported mode from a fixed preference order is used, and if none is supported
                // the focus mode is left as the camera had it.
                List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                if (ActivityUtils.legacyMode && supportedFocusModes.contains(decodeString(18, 52, '\u49f2').intern())) {
                    int i15 = sharedOffset + 89;
                    keyTrackerOffset = i15 % 128;
                    parameters.setFocusMode(i15 % 2 == 0 ? decodeString(65, 62, '\u49f2').intern() : decodeString(18, 52, '\u49f2').intern());
                } else if (!supportedFocusModes.contains(decodeString(16, 146, '\uf220').intern())) {
                    if (supportedFocusModes.contains(decodeString(4, 70, '\ud9d2').intern())) {
                        int i16 = keyTrackerOffset + 123;
                        sharedOffset = i16 % 128;
                        parameters.setFocusMode(i16 % 2 != 0 ? decodeString(3, 34, '\ud9d2').intern() : decodeString(4, 70, '\ud9d2').intern());
                    } else if (supportedFocusModes.contains(decodeString(5, 162, '\0').intern())) {
                        int i17 = sharedOffset + 85;
                        keyTrackerOffset = i17 % 128;
                        parameters.setFocusMode(i17 % 2 == 0 ? decodeString(4, 31474, '\0').intern() : decodeString(5, 162, '\0').intern());
                    }
                } else {
                    parameters.setFocusMode(decodeString(16, 146, '\uf220').intern());
                }
                // Order matters: parameters first, then the display surface, the frame callback,
                // the preview start and finally autoFocus, which can only run on a started
                // preview; a failure in setPreviewDisplay propagates to the posted Runnable.
                this.camera.setParameters(parameters);
                this.camera.setPreviewDisplay(this.surfaceHolder);
                this.camera.setPreviewCallback(this);
                this.camera.startPreview();
                this.camera.autoFocus(this);
            }
            return;
        }
        int i20 = keyTrackerOffset + 51;
        sharedOffset = i20 % 128;
        int i21 = i20 % 2;
    }

    /**
     * Sorts the supported list in place by area, largest first, and returns the first size whose
     * float width/height exactly equals aspect; 1920 by 1080 matches an aspect computed from 1280
     * / 720, because both round 16/9 to the same float.
     */
    private static Camera.Size chooseBestPictureSize(Camera.Parameters parameters, float aspect) {
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
        Collections.sort(supportedPictureSizes, new Comparator<Camera.Size>() {
            @Override
            public final int compare(Camera.Size size, Camera.Size size1) {
                return size1.width * size1.height - size.width * size.height;
            }
        });
        Iterator<Camera.Size> it = supportedPictureSizes.iterator();
        while (it.hasNext()) {
            int i = sharedOffset + 79;
            keyTrackerOffset = i % 128;
            int i2 = i % 2;
            Camera.Size size = it.next();
            if (((float) size.width) / ((float) size.height) != aspect) {
                continue;
            }
            int i3 = sharedOffset + 31;
            keyTrackerOffset = i3 % 128;
            if (i3 % 2 == 0) {
                int length = ((Object[]) null).length;
                return size;
            }
            return size;
        }
        // With no exact ratio match the largest supported size is used; an empty list would make
        // get(0) throw.
        return supportedPictureSizes.get(0);
    }

    /**
     * Opens a camera just to read its preview sizes, so it should run while no other camera from
     * this class is held; sizes are sorted largest area first and the first qualifying one is
     * returned.
     */
    public static synchronized ZoomSize chooseBestPreviewSize() throws Exception {
        float[] acceptableRatios = {1.7f, 1.6f, 1.5f, 1.4f, 1.3f};
        ArrayList preferredSizes = new ArrayList();
        Camera openCamera = openCamera(new Camera.CameraInfo());
        List<Camera.Size> supportedPreviewSizes = openCamera.getParameters().getSupportedPreviewSizes();
        Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
            @Override
            public final int compare(Camera.Size size, Camera.Size size1) {
                return size1.width * size1.height - size.width * size.height;
            }
        });
        // Records the largest supported preview size as width, a separator and height.
        resolutionText = supportedPreviewSizes.get(0).width + decodeString(1, 167, '\0').intern() + supportedPreviewSizes.get(0).height;
        if (!ActivityUtils.legacyMode) {
            // Ratio passes run from 1.7 down to 1.3, and the loop stops after the first pass that
            // collects anything; every pass keeps sizes whose ratio lies between that pass's ratio
            // and 1.9 and whose width is 640..1920.
            for (int i7 = 0; i7 < 5; i7++) {
                int i1 = keyTrackerOffset + 13;
                sharedOffset = i1 % 128;
                int i2 = i1 % 2;
                float preferredRatio = acceptableRatios[i7];
                for (Camera.Size size : supportedPreviewSizes) {
                    float width = size.width;
                    float ratio = width / size.height;
                    // Example: with 1920x1080, 1280x720 and 640x480, the 1.7 pass keeps both 16:9
                    // sizes and 1920x1080 is returned; with only 1440x1080 and 640x480, nothing
                    // qualifies until the 1.3 pass, which returns 1440x1080.
                    if (!(ratio < preferredRatio) && !(ratio > 1.9f)) {
                        int offset = keyTrackerOffset;
                        int i8 = offset + 37;
                        sharedOffset = i8 % 128;
                        int i9 = i8 % 2;
                        if (!(width < 640.0f)) {
                            offset += 61;
                            sharedOffset = offset % 128;
                            if (offset % 2 == 0) {
                                if (width > 1920.0f) {
                                    continue;
                                }
                            } else {
                                ((CameraPreview) null).superHashCode();
                                if (width > 1920.0f) {
                                    continue;
                                }
                            }
                            preferredSizes.add(size);
                        }
                    }
                }
                if (preferredSizes.size() > 0) {
                    break;
                }
            }
        } else {
            // Legacy mode keeps only sizes whose width/height exactly equals targetAspect, in
            // largest-first order.
            Iterator<Camera.Size> it = supportedPreviewSizes.iterator();
            while (it.hasNext()) {
                int i3 = sharedOffset + 109;
                keyTrackerOffset = i3 % 128;
                Camera.Size next;
                if (i3 % 2 == 0) {
                    next = it.next();
                    if (((float) next.width) % next.height != targetAspect) {
                        continue;
                    }
                } else {
                    next = it.next();
                    if (((float) next.width) / next.height != targetAspect) {
                        continue;
                    }
                }
                preferredSizes.add(next);
            }
            int i5 = keyTrackerOffset + 97;
            sharedOffset = i5 % 128;
            int i6 = i5 % 2;
        }
        // The probing camera is released before the result is read, so an empty preferredSizes
        // list throws IndexOutOfBoundsException after the camera is already freed.
        openCamera.stopPreview();
        openCamera.release();
        return new ZoomSize(((Camera.Size) preferredSizes.get(0)).width, ((Camera.Size) preferredSizes.get(0)).height);
    }

    /**
     * A media-server death triggers a full stop and restart; any other error code is logged as an
     * exception naming the code and reported to the activity with a fixed message.
     */
    @Override
    public final void onError(int error, Camera camera) {
        int i2 = keyTrackerOffset + 63;
        sharedOffset = i2 % 128;
        restart:
        {
            if (i2 % 2 != 0) {
                decodeString(60, 1, '\u232a').intern();
                decodeString(52, 1270, '\0').intern();
                if (error != 110) {
                    break restart;
                }
            } else {
                decodeString(7, 0, '\u232a').intern();
                decodeString(28, 168, '\0').intern();
                if (error != Camera.CAMERA_ERROR_SERVER_DIED) {
                    break restart;
                }
            }
            int i4 = keyTrackerOffset + 25;
            sharedOffset = i4 % 128;
            int i5 = i4 % 2;
            try {
                stopCamera();
                // stopCamera marks the preview stopped; a restart after the error clears that again.
                this.stopped = false;
                // If the restart fails, the exception is logged and its message is shown through
                // the activity, if the activity still exists.
                startCamera();
                decodeString(7, 0, '\u232a').intern();
                decodeString(20, 196, '\0').intern();
                return;
            } catch (Exception e) {
                ErrorLogger.logException(e);
                String message = e.getMessage();
                ZoomActivity zoomActivity = this.activityRef.get();
                if (zoomActivity != null) {
                    zoomActivity.showError(message);
                }
                return;
            }
        }
        try {
            // Thrown and caught at once so the logger receives a real exception whose message
            // includes the error code.
            throw new RuntimeException(decodeString(21, 216, '\u292c').intern() + error);
        } catch (Exception e2) {
            ErrorLogger.logException(e2);
            String message = decodeString(20, 237, '\0').intern();
            ZoomActivity zoomActivity = this.activityRef.get();
            if (zoomActivity != null) {
                zoomActivity.showError(message);
                int i6 = sharedOffset + 45;
                keyTrackerOffset = i6 % 128;
                int i7 = i6 % 2;
            }
        }
    }

    // Decodes a string from the shared character table with the given length, offset and key
    private static String decodeString(int length, int offset, char mask) {
        int i5 = sharedOffset + 97;
        keyTrackerOffset = i5 % 128;
        char[] chars;
        int i3;
        if (i5 % 2 != 0) {
            chars = new char[length];
            i3 = 0;
        } else {
            chars = new char[length];
            i3 = 1;
        }
        for (; i3 < length; i3++) {
            // Each character is the table entry at offset + i, XOR-ed with i times xorKey and then
            // with mask; the cast to char keeps only the low 16 bits of the long result.
            chars[i3] = (char) (int) (traceBackValues[offset + i3] ^ i3 * xorKey ^ mask);
        }
        String s = new String(chars);
        int i6 = keyTrackerOffset + 119;
        sharedOffset = i6 % 128;
        int i7 = i6 % 2;
        return s;
    }

    /**
     * Callback for the autoFocus run started in startCamera; its result is not used.
     */
    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        int i = keyTrackerOffset + 85;
        sharedOffset = i % 128;
        if (i % 2 != 0) {
            int i1 = 97 / 0;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
