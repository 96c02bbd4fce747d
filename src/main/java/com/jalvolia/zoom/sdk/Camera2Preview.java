/*
 * Drives a front-facing Camera2 device whose output feeds both an on-screen AutoFitTextureView and
 * a FrameProducer, whose frames go to the active LivenessSession. Construction starts a background
 * HandlerThread and opens the camera right away if the texture is ready, or else waits for the
 * texture listener. openCamera finds a camera, sizes the view and frame source, applies a display
 * transform and then holds cameraLock until the device state callback fires. That callback builds
 * a preview session targeting both surfaces. onPause tears down the thread, camera and frame
 * source and marks the instance released, so later open attempts return early.
 */
package com.jalvolia.zoom.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.renderscript.Allocation;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Limited to API 21 and up because every camera call goes through android.hardware.camera2.
 */
@TargetApi(21)
class Camera2Preview extends ActivityUtils
{
    //<editor-fold default state="collapsed" desc="Util Properties">
    private final static SparseIntArray ORIENTATIONS;

    static
    {
        ORIENTATIONS = new SparseIntArray();
        ORIENTATIONS.append(0 /* android.view.Surface.ROTATION_0 */, 90);
        ORIENTATIONS.append(1 /* android.view.Surface.ROTATION_90 */, 0);
        ORIENTATIONS.append(2 /* android.view.Surface.ROTATION_180 */, 270);
        ORIENTATIONS.append(3 /* android.view.Surface.ROTATION_270 */, 180);
    }

    //</editor-fold>

    //<editor-fold default state="collapsed" desc="Properties">
    CameraDevice cameraDevice;

    /**
     * Built in createPreviewSession and kept so onFaceFound and onMessageShown can rebuild the
     * repeating request with new control values.
     */
    CaptureRequest.Builder captureBuilder;

    /**
     * Assigned only in onConfigured while a device is still open. Null means no repeating request
     * can be sent, which the posted runnables and closeCamera both check.
     */
    CameraCaptureSession captureSession;

    /**
     * Sensor mounting angle in degrees, read in setUpCamera and passed unchanged with every frame
     * to processFrame.
     */
    private int sensorOrientation;

    /**
     * Single permit, taken in openCamera before CameraManager.openCamera and given back by
     * whichever state callback fires. closeCamera therefore waits for an open still in progress
     * before closing anything.
     */
    private Semaphore cameraLock = new Semaphore(1);
    /**
     * Records that onStart ran, so createFrameSource can attach the listener if the frame source
     * is created afterwards.
     */
    private boolean started = false;
    /**
     * Set by onPause. openCamera returns early once it is true, so a texture that becomes
     * available after pausing does not reopen the camera.
     */
    private boolean released = false;
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    private String cameraId;
    private CameraCharacteristics characteristics;
    private FrameProducer frameSource;
    private AutoFitTextureView textureView;
    /**
     * Forwards each frame with its preview size and sensorOrientation. A frame arriving when the
     * session is gone or inactive is dropped.
     */
    private final FrameProducer.FrameListener frameListener = (data, previewSize) -> {
        final LivenessSession session = sessionRef.get();
        if (session != null && session.isActive())
        {
            session.processFrame(data, previewSize.getWidth(),
                    previewSize.getHeight(),
                    sensorOrientation, true);
        }
    };
    /**
     * Every branch releases cameraLock first, balancing the acquire in openCamera. Because
     * openCamera passes a null handler, these callbacks run on the looper of the thread that
     * called openCamera.
     */
    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback()
    {
        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice)
        {
            cameraLock.release();
            Camera2Preview.this.cameraDevice = cameraDevice;
            // The device must be stored before createPreviewSession, which reads the cameraDevice
            // field to build the request and session.
            Camera2Preview.this.createPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice)
        {
            cameraLock.release();
            // The device is closed here and the field cleared, so a later closeCamera does not
            // close it a second time.
            cameraDevice.close();
            Camera2Preview.this.cameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error)
        {
            Log.e("ZoomSDK", "Camera2 device error: " + error);
            cameraLock.release();
            cameraDevice.close();
            Camera2Preview.this.cameraDevice = null;
            // The activity is reached through a weak reference, so the error is only reported if
            // it is still alive.
            ZoomActivity act = activityRef.get();
            if (act != null)
            {
                act.onCameraError("Camera2 device error: " + error);
            }
        }
    };
    /**
     * Used only when the texture was not ready at construction. Opening waits here until the
     * texture has a real size.
     */
    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener()
    {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
        {
            ZoomActivity activity = activityRef.get();
            if (activity == null)
            {
                return;
            }
            try
            {
                // The reported width and height feed configureTransform inside openCamera.
                openCamera(activity, width, height);
            }
            catch (Throwable e)
            {
                ErrorLogger.logException(e);
                activity.onCameraError(e.getMessage());
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height)
        {
            // Recomputes the preview matrix for the new view size without reopening the camera.
            configureTransform(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
        {
            try
            {
                // Closing errors are ignored because the surface is already gone. Returning true
                // tells TextureView to release the SurfaceTexture itself.
                closeCamera();
            }
            catch (Exception ignored)
            {

            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture)
        {
        }
    };
    private WeakReference<ZoomActivity> activityRef;
    //</editor-fold>

    //<editor-fold default state="collapsed" desc="Overrides">

    Camera2Preview(Activity activity) throws CameraException
    {
        // The weak reference lets the preview outlive the activity without keeping it in memory. A
        // non-ZoomActivity argument fails here with ClassCastException.
        this.activityRef = new WeakReference<>((ZoomActivity) activity);

        textureView = new AutoFitTextureView(activity);
        // The thread's handler is used only to post repeating-request updates. Camera open and
        // session callbacks do not run on it.
        backgroundThread = new HandlerThread(decodeString(16, 373, '\ua712').intern());
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());

        // A freshly created view usually has no surface yet, in which case opening is left to
        // surfaceListener.
        if (textureView.isAvailable())
        {
            openCamera(activity, textureView.getWidth(), textureView.getHeight());
        }
        else
        {
            textureView.setSurfaceTextureListener(surfaceListener);
        }
    }

    //</editor-fold>

    //<editor-fold default state="collapsed" desc="ActivityUtils Overrides">
    @Override
    final void onStart()
    {
        // Safe to call repeatedly. If the frame source does not exist yet, createFrameSource
        // attaches the listener once it is built, because started is now true.
        if (!started)
        {
            started = true;
            if (frameSource != null)
            {
                frameSource.setFrameListener(frameListener);
            }
        }
    }

    @Override
    public final void onPause()
    {
        // quitSafely lets already-queued runnables finish, and join waits for them. After that
        // both fields are nulled, so onMessageShown and onFaceFound post nothing. If interrupted,
        // the fields stay set.
        if (backgroundThread != null)
        {
            backgroundThread.quitSafely();
            try
            {
                backgroundThread.join();
                backgroundThread = null;
                backgroundHandler.removeCallbacksAndMessages(null);
                backgroundHandler = null;
            }
            catch (InterruptedException e)
            {
                ErrorLogger.logException(e);
            }
        }
        try
        {
            // Exceptions are swallowed so the frame source is still released and released is still
            // set.
            closeCamera();
        }
        catch (Exception e)
        {

        }
        if (frameSource != null)
        {
            frameSource.release();
            frameSource = null;
        }
        released = true;
    }

    @Override
    public final View getView()
    {
        return this.textureView;
    }

    @Override
    final void onTouch(MotionEvent motionEvent, ViewGroup root)
    {
    }

    @Override
    final void setFrameListener(FrameCallback callback)
    {
    }

    @Override
    final void setActive(boolean active)
    {
    }

    /**
     * Posts a rebuild of the repeating request with auto-exposure unlocked. It does nothing once
     * paused, or if the session has not been configured yet when the runnable runs.
     */
    @Override
    protected final void onMessageShown()
    {
        if (this.backgroundHandler == null)
        {
            return;
        }

        final Camera2Preview ref = this;
        backgroundHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (ref.captureSession == null)
                {
                    return;
                }

                ref.captureBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);
                CaptureRequest req = ref.captureBuilder.build();

                try
                {
                    // No capture callback or handler is passed, so per-frame capture results are
                    // not observed.
                    ref.captureSession.setRepeatingRequest(req, null, null);
                }
                catch (CameraAccessException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Apart from the runnable on the background thread, the same request rebuild as
     * onMessageShown. onConfigured also calls this, and that call issues the first repeating
     * request that starts the preview stream.
     */
    @Override
    protected final void onFaceFound()
    {
        if (backgroundHandler != null)
        {
            final Camera2Preview ref = this;

            backgroundHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (ref.captureSession == null)
                    {
                        return;
                    }

                    ref.captureBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);
                    CaptureRequest req = ref.captureBuilder.build();
                    try
                    {
                        ref.captureSession.setRepeatingRequest(req, null, null);
                    }
                    catch (CameraAccessException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    //</editor-fold>

    //<editor-fold default state="collapsed" desc="Camera Preview Start">

    private void setUpCamera(Activity activity) throws CameraAccessException, CameraException
    {
        // Must run before the device is opened: it fixes sensorOrientation, the view aspect ratio
        // and the frame source that createPreviewSession needs.
        CameraInfo info = findCamera(activity);
        if (info == null)
        {
            throw new CameraException(decodeString(30, 41, '\0').intern());
        }

        String cameraId = info.cameraId;
        CameraCharacteristics characteristics = info.characteristics;
        StreamConfigurationMap map = info.streamMap;

        int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        //noinspection ConstantConditions
        sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

        Point displaySize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(screenSize);

        // Sensor buffers are landscape, so in portrait the view ratio is swapped. For a 1280x720
        // preview in portrait, the view gets 720:1280 and previewAspect becomes 1280/720, about
        // 1.78. In landscape, previewAspect becomes 720/1280, or 0.5625.
        ZoomSize size = getPreviewSize();
        if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            textureView.setAspectRatio(size.height, size.width);
            ActivityUtils.previewAspect = (float) size.width / size.height;
        }
        else
        {
            textureView.setAspectRatio(size.width, size.height);
            ActivityUtils.previewAspect = (float) size.height / size.width;
        }

        // Created before cameraId and characteristics are stored, so a failure here leaves the
        // previous values in place.
        createFrameSource(activity, map);

        this.cameraId = cameraId;
        this.characteristics = characteristics;
    }

    /**
     * Result of findCamera. limited is true for any hardware level other than LEGACY.
     */
    static final class CameraInfo
    {
        String cameraId;
        StreamConfigurationMap streamMap;
        CameraCharacteristics characteristics;
        boolean limited = false;
    }

    /**
     * Returns the first camera that passes the facing and stream-map filters. It throws only when
     * no camera qualified and at least one characteristics lookup failed; with no failures it
     * returns null.
     */
    private static CameraInfo findCamera(Context context) throws CameraException
    {
        Throwable error = null;
        CameraInfo info;

        CameraManager cameraManager = (CameraManager) context.getSystemService(decodeString(6, 71, '\ud436').intern());
        String[] cameras;

        try
        {
            //noinspection ConstantConditions
            cameras = cameraManager.getCameraIdList();
        }
        catch (CameraAccessException e)
        {
            throw new CameraException(e);
        }

        // On one specific model with a single camera, any lens facing is accepted
        boolean allowAnyFacing = Build.MODEL.equals(decodeString(15, 77, '\u44fc').intern());
        if (allowAnyFacing && cameras.length != 1)
        {
            allowAnyFacing = false;
        }

        for (String cameraId : cameras)
        {
            CameraCharacteristics camChar;
            try
            {
                camChar = cameraManager.getCameraCharacteristics(cameraId);
            }
            catch (CameraAccessException e)
            {
                error = e;
                decodeString(7, 92, '\0').intern();
                decodeString(7, 99, '\0').intern();
                decodeString(24, 106, '\0').intern();
                e.getMessage();
                continue;
            }

            // Accept a front camera or a camera with unknown facing
            Integer facing = camChar.get(CameraCharacteristics.LENS_FACING);
            // A null LENS_FACING is accepted alongside front-facing cameras.
            if (facing != null && facing != CameraMetadata.LENS_FACING_FRONT && !allowAnyFacing)
            {
                continue;
            }

            // Make sure we have options
            StreamConfigurationMap map = camChar.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null)
            {
                continue;
            }

            Integer hwLevel = camChar.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            // noinspection ConstantCondition
            boolean legacy = hwLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;

            info = new CameraInfo();
            info.cameraId = cameraId;
            info.characteristics = camChar;
            info.streamMap = map;
            // FULL, LIMITED and any other non-LEGACY level all mark the camera as limited.
            if (!legacy)
            {
                info.limited = true;
            }
            return info;
        }

        if (error != null)
        {
            throw new CameraException(decodeString(24, 130, '\ue56a').intern(), error);
        }

        return null;
    }

    /**
     * Returns false both when no camera qualifies and when the chosen camera is LEGACY. Any lookup
     * error propagates as CameraException.
     */
    static boolean isLimitedHardware(Context context) throws CameraException
    {
        CameraInfo info = findCamera(context);
        if (info != null && info.limited)
        {
            return true;
        }
        return false;
    }

    /**
     * Steps run in a fixed order: released check, permission, setUpCamera, configureTransform,
     * then the lock and the open request. A failure at any step throws before the device is
     * requested.
     */
    private void openCamera(Activity activity, int width, int height) throws CameraException
    {
        if (released)
        {
            return;
        }

        if (ContextCompat.checkSelfPermission(activity, decodeString(25, 154, '\0').intern()) != PackageManager.PERMISSION_GRANTED)
        {
            throw new CameraException(decodeString(25, 179, '\0').intern());
        }

        try
        {
            setUpCamera(activity);
        }
        catch (CameraAccessException e)
        {
            throw new CameraException(e.getMessage());
        }

        configureTransform(width, height);

        CameraManager cameraManager = (CameraManager) activity.getSystemService(decodeString(6, 71, '\ud436').intern());

        if (cameraManager == null)
        {
            throw new CameraException(decodeString(33, 204, '\0').intern());
        }

        try
        {
            // Waits up to 2.5 seconds for an earlier open or close to give up the permit before
            // failing.
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS))
            {
                throw new CameraException(decodeString(40, 237, '\0').intern());
            }
        }
        catch (InterruptedException e)
        {
            ErrorLogger.logException(e);
            throw new CameraException(decodeString(48, 277, '\0').intern(), e);
        }
        try
        {
            // The null handler sends state callbacks to the calling thread's looper.
            cameraManager.openCamera(cameraId, stateCallback, null);
        }
        catch (Exception e)
        {
            // openCamera threw synchronously, so no state callback will release the permit. It is
            // released here instead.
            cameraLock.release();
            throw new CameraException(e.getMessage());
        }
    }

    /**
     * Waits up to 10 seconds for a pending open to finish. The session and device are closed even
     * if the wait fails, but the permit is released only if it was taken, which keeps the count at
     * one.
     */
    private void closeCamera() throws CameraException
    {
        boolean locked = false;
        try
        {
            locked = cameraLock.tryAcquire(10, TimeUnit.SECONDS);
        }
        catch (InterruptedException e)
        {
            ErrorLogger.logException(e);
        }

        try
        {
            if (captureSession != null)
            {
                // The session is closed before the device it belongs to.
                captureSession.close();
                captureSession = null;
            }

            if (cameraDevice != null)
            {
                cameraDevice.close();
                cameraDevice = null;
            }
        }
        catch (Exception e)
        {
            throw new CameraException(decodeString(48, 325, '\0').intern(), e);
        }
        finally
        {
            if (locked)
            {
                cameraLock.release();
            }
        }
    }

    /**
     * Scans the int array stored under key for an exact match. It returns false when the camera
     * does not report the key. It needs the characteristics set by setUpCamera.
     */
    final boolean supports(CameraCharacteristics.Key<int[]> key, int value)
    {
        int[] supported = characteristics.get(key);
        if (supported != null)
        {
            for (int v : supported)
            {
                if (v == value)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The buffer rectangle uses the preview size swapped to portrait. For 90 and 270 degrees the
     * view is mapped onto the centred buffer, scaled to fill and turned by 90*(rotation-2), giving
     * -90 for ROTATION_90 and 90 for ROTATION_270. For example, a 1920x1080 view with a 1280x720
     * preview gets a scale of max(1080/720, 1920/1280) = 1.5. ROTATION_0 keeps the identity
     * matrix.
     */
    private void configureTransform(int viewWidth, int viewHeight)
    {
        Activity activity = activityRef.get();
        ZoomSize previewSize = getPreviewSize();
        if (textureView == null || previewSize == null || activity == null)
        {
            return;
        }
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        RectF bufferRect = new RectF(0, 0, previewSize.height, previewSize.width);
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation)
        {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            float scale = Math.max(
                    (float) viewHeight / previewSize.height,
                    (float) viewWidth / previewSize.width);
            matrix.postScale(scale, scale, centerX, centerY);
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        }
        if (Surface.ROTATION_180 == rotation)
        {
            matrix.postRotate(180, centerX, centerY);
        }
        textureView.setTransform(matrix);
    }

    /**
     * Width over height of the size chooseOutputSize picks; 1920x1080 gives about 1.78.
     */
    static float getAspectRatio(Activity activity) throws CameraException
    {
        ZoomSize previewSize = chooseOutputSize(activity);
        return (float) previewSize.width / previewSize.height;
    }

    //</editor-fold>

    //<editor-fold default state="collapsed" desc="Frame Source">

    public static ZoomSize chooseOutputSize(Context context) throws CameraException
    {
        // From most preferred to least preferred minimum aspect ratio
        float[] acceptableRatios = {1.7f, 1.6f, 1.5f, 1.4f, 1.3f};
        // Tries each ratio floor from 1.7 down to 1.3. A size qualifies if it is at most
        // 1920x1080, has width at least 640, a ratio between the floor and 1.9, and fits the
        // screen in portrait. The first floor with any match returns its largest size; with no
        // match at all, the largest raw size is returned. For a 1080x2340 screen, 1920x1080 passes
        // the 1.7 floor and wins.
        List<Size> preferredOutputSizes = new ArrayList<>();

        CameraInfo info = findCamera(context);
        if (info == null)
        {
            throw new CameraException(decodeString(30, 41, '\0').intern());
        }
        StreamConfigurationMap map = info.streamMap;

        Size[] rawAvailableOutputSizes = map.getOutputSizes(SurfaceTexture.class);

        // Fails when the camera lists no sizes for SurfaceTexture output.
        if (rawAvailableOutputSizes.length == 0)
        {
            throw new CameraException(decodeString(33, 389, '\u407b').intern());
        }

        // Largest sizes first
        Arrays.sort(rawAvailableOutputSizes, new Comparator<Size>()
        {
            @Override
            public int compare(Size lhs, Size rhs)
            {
                // Descending by pixel area, so index 0 is the largest size and each preferred list
                // is also largest-first.
                return (rhs.getWidth() * rhs.getHeight()) - (lhs.getWidth() * lhs.getHeight());
            }
        });
        // Records the largest supported size as text, joining width and height with a separator.
        ActivityUtils.resolutionText = rawAvailableOutputSizes[0].getWidth() + decodeString(1, 422, '\0').intern() + rawAvailableOutputSizes[0].getHeight();

        Point screenSize = new Point();
        // The real size includes system bars, so the screen-fit check uses the full display.
        DimensionUtils.getWindowManager(context).getDefaultDisplay().getRealSize(screenSize);

        /*
        * Try to find the preferred resolution
        * */
        final int maxWidth = 1920;
        final int maxHeight = 1080;
        final float maxRatio = 1.9f;
        final int minWidth = 640;
        for (float preferredRatio : acceptableRatios)
        {
            for (Size size : rawAvailableOutputSizes)
            {
                float width = size.getWidth();
                float height = size.getHeight();
                if (width > maxWidth || height > maxHeight)
                {
                    continue;
                }
                float ratio = width / height;
                if (ratio < preferredRatio || ratio > maxRatio || width < minWidth)
                {
                    continue;
                }
                // The size must fit the screen in portrait orientation
                if (width <= screenSize.y && height <= screenSize.x)
                {
                    preferredOutputSizes.add(size);
                }
            }

            if (preferredOutputSizes.size() > 0)
            {
                break;
            }
        }

        if (preferredOutputSizes.size() > 0)
        {
            return new ZoomSize(preferredOutputSizes.get(0).getWidth(), preferredOutputSizes.get(0).getHeight());
        }
        else
        {
            return new ZoomSize(rawAvailableOutputSizes[0].getWidth(), rawAvailableOutputSizes[0].getHeight());
        }
    }

    /**
     * Sorts sizes for Allocation output by ascending area. It accepts areas from 640x360 (230400)
     * to four times that (921600) with a ratio up to 3. The last accepted size wins unless one
     * matches the preview ratio exactly, which stops the scan. For example, with 320x240, 640x480,
     * 960x540 and 1920x1080 and a 16:9 target, 320x240 is too small, 640x480 is taken, and 960x540
     * matches and ends the loop.
     */
    private void createFrameSource(Context context, StreamConfigurationMap map)
    {
        Size[] sizes = map.getOutputSizes(Allocation.class);
        Arrays.sort(sizes, new Comparator<Size>()
        {
            @Override
            public int compare(Size size, Size size2)
            {
                return (size.getWidth() * size.getHeight()) - (size2.getWidth() * size2.getHeight());
            }
        });
        Size pick = new Size(640, 360); // Default in case we can't find a better match
        final float target = (float) getPreviewSize().width / getPreviewSize().height;
        final int minSize = pick.getWidth() * pick.getHeight();
        final int maxSize = 4 * minSize;
        for (Size option : sizes)
        {
            final int cur = option.getHeight() * option.getWidth();
            if (cur < minSize || cur > maxSize)
            {
                continue;
            }
            float ratio = (float) option.getWidth() / option.getHeight();
            if (ratio > 3)
            {
                continue;
            }
            pick = option;
            // Both sides are float divisions of exact integers, so equal true ratios such as
            // 1920/1080 and 960/540 compare equal.
            if (ratio == target)
            {
                break;
            }
        }

        try
        {
            frameSource = new FrameProducer(context, pick);
            if (started)
            {
                // Covers the case where onStart ran before the camera opened.
                frameSource.setFrameListener(frameListener);
            }
        }
        catch (Throwable t)
        {
            ErrorLogger.logException(t);
            decodeString(11, 0, '\0').intern();
            decodeString(30, 11, '\u4b55').intern();
            DimensionUtils.logError(t.getMessage());
            // Rethrows the original throwable unchanged, even a checked one, from a method without
            // a throws clause.
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs on the device-open callback. The SurfaceTexture buffer is set to the preview size so
     * the stream matches the aspect ratio chosen in setUpCamera. Both surfaces are request targets
     * and session outputs, so every capture reaches the screen and the frame source.
     */
    private void createPreviewSession()
    {
        if (frameSource == null)
        {
            return;
        }
        try
        {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            assert texture != null;
            ZoomSize size = getPreviewSize();
            texture.setDefaultBufferSize(size.width, size.height);
            Surface preview = new Surface(texture);
            Surface external = frameSource.getSurface();
            captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            captureBuilder.addTarget(preview);
            captureBuilder.addTarget(external);
            captureBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            captureBuilder.set(CaptureRequest.CONTROL_SCENE_MODE, CaptureRequest.CONTROL_SCENE_MODE_STEADYPHOTO);
            captureBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, false);
            captureBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);
            captureBuilder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF);
            cameraDevice.createCaptureSession(Arrays.asList(preview, external), new CameraCaptureSession.StateCallback()
            {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session)
                {
                    // The camera is already closed
                    if (cameraDevice == null)
                    {
                        return;
                    }

                    // Storing the session before onFaceFound is required, because the posted
                    // runnable returns early while captureSession is null.
                    captureSession = session;
                    onFaceFound();
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session)
                {
                }
            }, null);
        }
        catch (CameraAccessException e)
        {
            ErrorLogger.logException(e);
            ZoomActivity activity = activityRef.get();
            if (activity != null)
            {
                activity.onCameraError(e.getMessage());
            }
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The unchecked cast is erased at runtime, so the throwable passes up as its real type.
        // The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    //</editor-fold>

    // <editor-fold default state="collapsed" desc="String Decoding">
    static
    {
        // sKey and sTable have no field initializers, so the values set here are not overwritten
        // by later static initialization.
        initStatics();
    }

    private static long sKey;
    private static char[] sTable;

    /**
     * Each output char is the table char at offset+j XORed with j times sKey and with mask,
     * truncated to 16 bits. offset+length must not exceed the table length.
     */
    private static String decodeString(int length, int offset, char mask)
    {
        char[] data = new char[length];
        for (int j = 0; j < length; j++)
        {
            data[j] = (char) (sTable[offset + j] ^ j * sKey ^ mask);
        }
        return new String(data);
    }

    /**
     * Package-private and callable again, which resets the key and table used by every later
     * decodeString call.
     */
    static void initStatics()
    {
        sKey = 8497603796602752291L;
        sTable = new char[]{};
    }
// </editor-fold>
}
