package com.evrafen.biometrid_auth_android_sdk.liveness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evrafen.biometrid_auth_android_sdk.StandInTest;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthFace;
import com.evrafen.biometrid_auth_android_sdk.enums.Engine;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.enums.FaceResponseStatus;
import com.evrafen.biometrid_auth_android_sdk.enums.LivenessResultStatus;
import com.evrafen.biometrid_auth_android_sdk.enums.SessionType;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthFaceCallback;

import java.nio.BufferUnderflowException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Liveness detection as a caller starts it: BiometridAuthFace starts LivenessSurface, which asks
 * the server stand-in whether liveness is available and then initialises the liveness library.
 */
public class LivenessDetectionTest extends StandInTest {

    /** The caller: a Serializable Activity, as startLivenessDetection needs. */
    public static class CallerActivity extends Activity implements AuthFaceCallback {
        static final List<Object[]> results = new ArrayList<>();

        @Override public void livenessDetectionResult(boolean success, String auditTrail, LivenessResultStatus status, Errors error) {
            results.add(new Object[]{success, status, error});
        }
        @Override public void authFlowCallback(boolean success, Engine mode, JSONObject response, Errors error) { }
        @Override public void analyzeFaceCallback(boolean success, SessionType mode, FaceResponseStatus status, JSONObject response, Errors error) { }
        @Override public void findUserByFaceCallback(boolean success, String userId, JSONObject result, Errors error) { }
        @Override public void findUserFacePropertiesCallback(boolean success, JSONObject result, Errors error) { }
        @Override public void restartSessionCallback(boolean success, JSONObject result, Errors error) { }
    }

    /** Starts liveness detection for the user and runs the screen it starts. */
    private void detectLiveness(String userId) {
        CallerActivity activity = Robolectric.buildActivity(CallerActivity.class).setup().get();
        CallerActivity.results.clear();
        LivenessCustomisation customisation = new LivenessCustomisation();
        customisation.setLivenessToken("liveness-token");
        customisation.setPublicKey("public-key");
        BiometridAuthFace.getInstance().startLivenessDetection(userId, customisation, activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivenessSurface.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(LivenessSurface.class, started).create();
    }

    private static String frame(Throwable t, int i) {
        return t.getStackTrace()[i].getClassName() + "." + t.getStackTrace()[i].getMethodName();
    }

    @Test
    public void unavailableOnTheServerOrNoServerGivesLivenessNotAvailable() {
        detectLiveness("no-such-user");
        assertEquals(1, CallerActivity.results.size());
        Object[] result = CallerActivity.results.get(0);
        assertFalse((Boolean) result[0]);
        assertNull(result[1]);
        assertEquals(Errors.LIVENESS_NOT_AVAILABLE, result[2]);

        server.stop();
        detectLiveness("no-such-user");
        assertEquals(1, CallerActivity.results.size());
        assertEquals(Errors.LIVENESS_NOT_AVAILABLE, CallerActivity.results.get(0)[2]);
    }

    /**
     * Available: LivenessSurface initialises the library, whose licence check asks the
     * configuration server first; the request's code hides its strings behind a table that is
     * empty here, so the run stops there and the caller gets no result.
     */
    @Test
    public void availableOnTheServerStopsInTheLibrarysLicenceCheck() throws Exception {
        String userId = createUser("ref-live");
        try {
            detectLiveness(userId);
            fail("the initialisation went past the licence check");
        } catch (RuntimeException e) {
            Throwable error = e;
            while (!(error instanceof LinkageError)) {
                error = error.getCause();
            }
            assertEquals("com.jalvolia.zoom.sdk.ZoomSDK.initialize", frame(error, 0));
            // The first use of SessionManager in this JVM runs its initialiser, which fails on the
            // empty table; a later use is refused with the class's name.
            if (error instanceof ExceptionInInitializerError) {
                assertTrue(error.getCause() instanceof BufferUnderflowException);
                assertEquals("com.jalvolia.zoom.sdk.SessionManager.initDecodeTable", frame(error.getCause(), 1));
                assertEquals("com.jalvolia.zoom.sdk.SessionManager.<clinit>", frame(error.getCause(), 2));
            } else {
                assertEquals("Could not initialize class com.jalvolia.zoom.sdk.SessionManager", error.getMessage());
            }
        }
        assertTrue(CallerActivity.results.isEmpty());
        assertNull(BiometridAuthFace.getInstance().fetchLivenessResult());
    }
}
