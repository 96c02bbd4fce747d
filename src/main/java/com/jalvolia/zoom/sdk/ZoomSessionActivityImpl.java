package com.jalvolia.zoom.sdk;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * The session activity: it builds the capture screen, runs the camera into the liveness session,
 * hands the session's result to the app's processor and returns the outcome as the activity result.
 */
public abstract class ZoomSessionActivityImpl extends ZoomActivity {
    enum PhoenixProcessingState {
        NOT_STARTED,
        PRE_SESSION_STARTED,
        SESSION_STARTED
    }

    // The side of the document being captured.
    enum CaptureSide {
        FRONT,
        BACK
    }

    static ZoomSessionActivityImpl activeSession;

    PhoenixProcessingState processingState = PhoenixProcessingState.NOT_STARTED;
    String sessionData = "";
    ActivityUtils camera;
    ZoomSessionStatus exitStatus;
    ZoomSessionResult sessionResult;
    ZoomSessionResult pendingResult;
    ZoomIDScanResult idScanResult;
    ZoomIDType idType = ZoomIDType.ID_CARD;
    ZoomIDScanRetryMode retryMode;
    CaptureSide captureSide = CaptureSide.FRONT;
    int retryCount;
    boolean isRetrying;
    boolean skipAnimation;
    private boolean sessionEnded;
    private final ArrayList<LivenessSession.Code> frontCodes = new ArrayList<>();
    private final ArrayList<LivenessSession.Code> backCodes = new ArrayList<>();

    int fragmentContainerId;
    ZoomResultFragment resultFragment;
    RetryFragment retryFragment;
    ErrorReasonFragment errorReasonFragment;
    ZoomDialogFragment resultView;
    OvalAnimationView progressOverlay;

    ViewGroup rootBackground;
    ViewGroup touchRegion;
    View cameraPreview;
    View headerView;
    View footerView;
    View frameView;
    View outlineView;
    View borderView;
    View captureFrame;
    View faceOverlay;
    View cancelOverlay;
    View hintOverlay;
    View flashView;
    View fadeView;
    View retryView;
    View statusContainer;
    View progressView;
    View hintView;
    OvalAnimationView ovalView;
    IdFrameView idFrameView;
    ImageView brandingView;
    ImageView cancelButton;
    TextView instructionText;
    Button captureButton;
    Button switchButton;
    Button helpButton;
    Button lockButton;

    /**
     * Handed to the app's ID-scan processor: it takes the captured images, and the app answers
     * through it.
     */
    static final class IdScanPhase implements ZoomIDScanResultCallback {
        final ZoomSessionActivityImpl session;

        IdScanPhase(ZoomSessionActivityImpl session) {
            this.session = session;
        }

        final void processIdImages(JsonObject images, String sessionTag) {
            session.idScanResult = new ZoomIDScanResult(ZoomIDScanStatus.SUCCESS, session.idType, null);
            ZoomSessionActivity.idScanProcessor.processZoomIDScanResultWhileZoomWaits(session.idScanResult, this);
        }

        @Override
        public void uploadMessageOverride(String message) {
            session.runOnUiThread(new ProgressTextUpdater(session, message));
        }

        @Override
        public void succeed() {
            session.runOnUiThread(new IdScanSuccessTask(this));
        }

        @Override
        public void retry(ZoomIDScanRetryMode retryMode) {
            retry(retryMode, null);
        }

        @Override
        public void retry(ZoomIDScanRetryMode retryMode, String message) {
            session.retryCount++;
            session.runOnUiThread(new IdScanRetryTask(this, message, retryMode));
        }

        @Override
        public void cancel() {
            session.finishWithResult(ZoomSessionStatus.USER_CANCELLED, ZoomIDScanStatus.USER_CANCELLED);
        }

        @Override
        public void uploadProgress(float progress) {
            session.runOnUiThread(new ProgressUpdater(session, progress));
        }
    }

    /**
     * Handed to the app's face-map processor with the session's result.
     */
    static final class RetryPhase implements ZoomFaceMapResultCallback {
        final ZoomSessionActivityImpl session;

        RetryPhase(ZoomSessionActivityImpl session) {
            this.session = session;
        }

        @Override
        public void succeed() {
            session.runOnUiThread(new FaceMapSuccessTask(this, null));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeSession = this;
        String token = getIntent().getStringExtra("zoom.serverSessionToken");
        if (token != null) {
            sessionData = token;
        }
        setupViews();
        new Handler().post(new ZoomSessionActivityImpl$16(this));
    }

    @Override
    protected void onDestroy() {
        stopCamera();
        if (activeSession == this) {
            activeSession = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (needsCameraPermission()) {
            finishSession(ZoomSessionStatus.CAMERA_PERMISSION_DENIED, null);
        } else {
            startCapture(false);
        }
    }

    /**
     * Builds the capture screen: the camera region, the frame with its border and outline, the
     * overlays, the header and footer, and the container that the screens are put in.
     */
    final void setupViews() {
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(ZoomStyleHelper.resolveColor(this, ZoomSDK.currentCustomization.overlayCustomization.backgroundColor));
        rootBackground = root;
        touchRegion = new FrameLayout(this);
        root.addView(touchRegion, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        touchRegion.setOnTouchListener(new CameraTouchListener(this));
        ovalView = new OvalAnimationView(this, null);
        progressOverlay = ovalView;
        overlayView = addView(root, ovalView);
        idFrameView = (IdFrameView) addView(root, new IdFrameView(this, null));
        idFrameView.setVisibility(View.INVISIBLE);
        GradientDrawable border = new GradientDrawable();
        border.setStroke((int) (ZoomSDK.currentCustomization.frameCustomization.sizeRatio * DimensionUtils.dpToPx(ZoomStyleHelper.getFrameBorderWidth())), ZoomStyleHelper.getFrameBorderColor(this));
        frameView = addView(root, new View(this));
        captureFrame = frameView;
        outlineView = addView(root, new View(this));
        borderView = addView(root, new View(this));
        frameView.setBackground(border);
        outlineView.setBackground(border);
        borderView.setBackground(border);
        faceOverlay = addView(root, new View(this));
        hintOverlay = addView(root, new View(this));
        hintView = hintOverlay;
        cancelOverlay = addView(root, new View(this));
        fadeView = addView(root, new View(this));
        fadeView.setAlpha(0.0f);
        flashView = addView(root, new View(this));
        flashView.setBackgroundColor(-1);
        flashView.setAlpha(0.0f);
        headerView = addView(root, new View(this));
        footerView = addView(root, new View(this));
        brandingView = (ImageView) addView(root, new ImageView(this));
        instructionText = (TextView) addView(root, new TextView(this));
        statusContainer = addView(root, new FrameLayout(this));
        progressView = addView(root, new View(this));
        progressView.setVisibility(View.INVISIBLE);
        retryView = addView(root, new View(this));
        retryView.setVisibility(View.INVISIBLE);
        captureButton = (Button) addView(root, new Button(this));
        switchButton = (Button) addView(root, new Button(this));
        helpButton = (Button) addView(root, new Button(this));
        lockButton = (Button) addView(root, new Button(this));
        cancelButton = (ImageView) addView(root, new ImageView(this));
        cancelButton.setOnTouchListener(new CancelButtonTouchListener(this));
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        fragmentContainerId = container.getId();
        addView(root, container);
        setContentView(root);
        if (camera != null) {
            cameraPreview = camera.getView();
            ((ViewGroup) cameraPreview.getParent()).removeView(cameraPreview);
            touchRegion.addView(cameraPreview);
        }
    }

    private static View addView(ViewGroup root, View view) {
        root.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Lays the screen out again after the customization has changed.
     */
    final void refreshLayout() {
        rootBackground.requestLayout();
    }

    /**
     * Ends the session at once unless the library was initialised, then asks for the camera or
     * starts it.
     */
    final void validateLicensee() {
        if (!ZoomSDK.isInitialized()) {
            finishSession(ZoomSessionStatus.NON_PRODUCTION_MODE_LICENSE_INVALID, null);
        } else if (needsCameraPermission()) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            startCapture(false);
        }
    }

    final boolean needsCameraPermission() {
        return getPermissionStatus() != ZoomBaseActivity.Code.GRANTED;
    }

    /**
     * Opens the liveness session and the camera, and starts the camera's frames; any failure ends
     * the session as a camera problem.
     */
    final void startCapture(boolean legacy) {
        exitStatus = null;
        cancelButton.setEnabled(true);
        try {
            if (livenessSession == null) {
                livenessSession = LivenessSession.getInstance(this);
            }
            stopCamera();
            camera = ActivityUtils.create(touchRegion, this, legacy);
            cameraPreview = camera.getView();
            camera.attach(livenessSession);
            camera.onStart();
        } catch (Throwable t) {
            ErrorLogger.log(t);
            finishSession(ZoomSessionStatus.CAMERA_INITIALIZATION_ISSUE, null);
        }
    }

    final void stopCamera() {
        if (camera != null) {
            camera.onPause();
            touchRegion.removeView(camera.getView());
            camera = null;
        }
    }

    /**
     * Keeps the newest frames of the side being captured, for the ID scan.
     */
    final void processFrame(byte[] data, int width, int height) {
        ArrayList<LivenessSession.Code> codes = captureSide == CaptureSide.BACK ? backCodes : frontCodes;
        if (codes.size() >= 5) {
            codes.remove(0);
        }
        codes.add(new LivenessSession.Code(data, width, height));
    }

    final IdScanPhase getIdScanProcessor() {
        return new IdScanPhase(this);
    }

    final void setStatus(ZoomSessionStatus status) {
        exitStatus = status;
    }

    final boolean isSessionEnded() {
        return sessionEnded;
    }

    final void setHeaderFooterFadeOutParameters(boolean fadeOut) {
        float alpha = fadeOut ? 0.0f : 1.0f;
        headerView.setAlpha(alpha);
        footerView.setAlpha(alpha);
    }

    /**
     * Shows the screens' container only while a screen is in it.
     */
    final void setFragmentVisibilities() {
        boolean shown = getFragmentManager().findFragmentById(fragmentContainerId) != null;
        findViewById(fragmentContainerId).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    final void showErrorReasonFragment() {
        getFragmentManager().beginTransaction().add(fragmentContainerId, errorReasonFragment, "ErrorReason").commit();
    }

    /**
     * After the overlay has faded in, the result screen takes the container.
     */
    final void onFadeComplete() {
        if (resultFragment == null) {
            resultFragment = ZoomResultFragment.newInstance(false);
        }
        new Handler().post(new ShowResultFragmentTask(this, resultFragment));
    }

    /**
     * Hands the result to the app's face-map processor, which answers through a RetryPhase.
     */
    final void postSessionProcessingCallback(ZoomSessionResult result) {
        sessionResult = result;
        ZoomSessionActivity.faceMapProcessor.processZoomSessionResultWhileZoomWaits(result, new RetryPhase(this));
    }

    /**
     * The face map is accepted: the ID scan follows when a step and a processor are there, else the
     * session ends with its result.
     */
    final void handleNextStep(ZoomIDScanNextStep step) {
        if (step == null || ZoomSessionActivity.idScanProcessor == null) {
            finishSession(sessionResult.getStatus(), sessionResult.getFaceMetrics());
            return;
        }
        captureSide = CaptureSide.FRONT;
        idFrameView.setIDType(idType);
        idFrameView.setVisibility(View.VISIBLE);
        startCapture(true);
    }

    final void prepareRetry() {
        if (captureSide == CaptureSide.BACK) {
            backCodes.clear();
        } else {
            frontCodes.clear();
        }
    }

    final void onCaptureSucceeded() {
        processingState = PhoenixProcessingState.NOT_STARTED;
        cancelButton.setEnabled(false);
    }

    final void onLightModeDetectionFinished() {
        new Handler().post(new SessionSettingsTask());
    }

    @Override
    final void onSessionStarted() {
        processingState = PhoenixProcessingState.SESSION_STARTED;
    }

    @Override
    final void onSessionStartFailed() {
        finishSession(ZoomSessionStatus.UNKNOWN_INTERNAL_ERROR, null);
    }

    @Override
    final void onSessionTimedOut() {
        finishSession(ZoomSessionStatus.TIMEOUT, null);
    }

    /**
     * A passed session shows the processing overlay and goes to the app's processor; a failed one
     * goes to the retry or error screen.
     */
    @Override
    final void onSessionResult(boolean success, ZoomFaceBiometricMetrics metrics) {
        stopCamera();
        if (success) {
            pendingResult = new ZoomSessionResult(ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY, metrics);
            runOnUiThread(new ProcessingOverlayTask(this, false));
        } else {
            if (resultFragment == null) {
                resultFragment = ZoomResultFragment.newInstance(false);
                new Handler().post(new ShowResultFragmentTask(this, resultFragment));
            }
            runOnUiThread(new SessionFailureTask(new RetryPhase(this)));
        }
    }

    @Override
    final void cancelSession(boolean viaHardwareButton) {
        finishSession(viaHardwareButton ? ZoomSessionStatus.USER_CANCELLED_VIA_HARDWARE_BUTTON : ZoomSessionStatus.USER_CANCELLED, null);
    }

    @Override
    final void cancelRetry(boolean timedOut) {
        finishSession(timedOut ? ZoomSessionStatus.TIMEOUT : ZoomSessionStatus.USER_CANCELLED, null);
    }

    @Override
    final void proceedToCamera() {
        if (retryFragment != null) {
            getFragmentManager().beginTransaction().remove(retryFragment).commitAllowingStateLoss();
            retryFragment = null;
        }
        setFragmentVisibilities();
        startCapture(false);
    }

    @Override
    final void handleResultTimeout() {
        finishSession(ZoomSessionStatus.TIMEOUT, null);
    }

    @Override
    final void onVersionWarningAccepted() {
        proceedToCamera();
    }

    @Override
    final void onCameraError(String message) {
        showError(message);
    }

    @Override
    final void showError(String message) {
        ErrorLogger.log(new Throwable(message));
        stopCamera();
        finishSession(ZoomSessionStatus.CAMERA_INITIALIZATION_ISSUE, null);
    }

    /**
     * Ends the session once, returning its status and metrics as the activity result.
     */
    final void finishSession(ZoomSessionStatus status, ZoomFaceBiometricMetrics metrics) {
        if (sessionEnded) {
            return;
        }
        sessionEnded = true;
        stopCamera();
        Intent data = new Intent();
        data.putExtra("zoomsdk.signup.sessionResult", new ZoomSessionResult(status, metrics));
        if (idScanResult != null) {
            data.putExtra("zoomsdk.signup.idScanResult", idScanResult);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    final void finishWithResult(ZoomSessionStatus status, ZoomIDScanStatus idScanStatus) {
        idScanResult = new ZoomIDScanResult(idScanStatus, idType, null);
        finishSession(status, sessionResult != null ? sessionResult.getFaceMetrics() : null);
    }
}
