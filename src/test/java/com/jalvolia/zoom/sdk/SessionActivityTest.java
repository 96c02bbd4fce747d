package com.jalvolia.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SessionActivityTest {
    @After
    public void resetCustomization() {
        ZoomSDK.currentCustomization = new ZoomCustomization();
        ZoomSDK.customizationChanged = false;
    }

    private static ZoomSessionStatus statusOf(Activity activity) {
        assertTrue(activity.isFinishing());
        Intent data = shadowOf(activity).getResultIntent();
        return ZoomSessionActivity.getZoomSessionResultFromActivityResult(data).getStatus();
    }

    /** A session launched while the library is not initialised ends at the licence check. */
    @Test
    public void launchWithoutInitialisationEndsAtLicenceCheck() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ZoomSessionActivity.createAndLaunchZoomSession(caller, (result, callback) -> { });
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(1002, started.requestCode);

        ZoomSessionActivity session = Robolectric.buildActivity(ZoomSessionActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ZoomSessionStatus.NON_PRODUCTION_MODE_LICENSE_INVALID, statusOf(session));
    }

    /** Releasing the cancel button without camera permission ends the session as denied. */
    @Test
    public void cancelWithoutCameraPermissionEndsAsDenied() {
        ActivityController<ZoomSessionActivity> controller = Robolectric.buildActivity(ZoomSessionActivity.class).create();
        ZoomSessionActivity session = controller.get();
        long now = SystemClock.uptimeMillis();
        session.cancelButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        session.cancelButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));

        assertEquals(ZoomSessionStatus.CAMERA_PERMISSION_DENIED, statusOf(session));
    }

    /**
     * A passed session goes to the app's processor with its metrics; when the processor accepts
     * it, the session's end still passes the licence check, which refuses an uninitialised library.
     */
    @Test
    public void passedSessionGoesToProcessorAndEndsWhenAccepted() {
        ZoomSessionResult[] received = new ZoomSessionResult[1];
        ZoomFaceMapResultCallback[] release = new ZoomFaceMapResultCallback[1];
        ZoomSessionActivity.faceMapProcessor = (result, callback) -> {
            received[0] = result;
            release[0] = callback;
        };
        ZoomSessionActivity session = Robolectric.buildActivity(ZoomSessionActivity.class).create().get();
        ZoomFaceBiometricMetrics metrics = new ZoomFaceBiometricMetrics();

        session.onSessionResult(true, metrics);
        assertNotNull(received[0]);
        assertEquals(ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY, received[0].getStatus());
        assertSame(metrics, received[0].getFaceMetrics());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        release[0].succeed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(ZoomSessionStatus.NON_PRODUCTION_MODE_LICENSE_INVALID, statusOf(session));
    }

    /** The version warning's countdown runs on after a pause, and back still works after one. */
    @Test
    public void versionWarningCountdownRestartsAfterPause() {
        ActivityController<ZoomSessionActivity> controller = Robolectric.buildActivity(ZoomSessionActivity.class).setup();
        ZoomSessionActivity session = controller.get();
        VersionWarningFragment warning = new VersionWarningFragment();
        session.getFragmentManager().beginTransaction().add(session.fragmentContainerId, warning).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(warning.actionButton.isEnabled());

        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(warning.actionButton.isEnabled());

        controller.pause().resume();
        warning.onBackButtonPressed();
    }

    /** The frame view keeps its size and place when a frame animation ends. */
    @Test
    public void frameStaysInPlaceAfterItsAnimation() {
        ZoomSessionActivity session = Robolectric.buildActivity(ZoomSessionActivity.class).create().get();
        View root = session.rootBackground;
        int width = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        root.measure(width, height);
        root.layout(0, 0, 400, 800);

        new PinFrameViewListener(session, session).onAnimationEnd(null);
        root.measure(width, height);
        root.layout(0, 0, 400, 800);

        assertEquals(400, session.frameView.getWidth());
        assertEquals(800, session.frameView.getHeight());
    }

    /** A refreshed customization animates the screen's background to its overlay color. */
    @Test
    public void refreshedCustomizationAnimatesToItsOverlayColor() {
        ZoomSessionActivity session = Robolectric.buildActivity(ZoomSessionActivity.class).create().get();
        ZoomCustomization customization = new ZoomCustomization();
        customization.overlayCustomization.backgroundColor = Color.RED;
        ZoomSDK.setCustomization(customization);

        new CustomizationRefreshTask(session).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(Color.RED, ((ColorDrawable) session.rootBackground.getBackground()).getColor());
    }
}
