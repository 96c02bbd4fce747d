package lordavan;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;
import com.evrafen.biometrid_auth_android_sdk.FaceDocsJobsTest;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthDocs;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthFace;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthUser;
import com.evrafen.biometrid_auth_android_sdk.enums.SessionType;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthUserCallback;
import com.evrafen.biometrid_auth_android_sdk.liveness.LivenessCustomisation;

import java.net.NetworkInterface;
import java.util.Collections;

import authserver.AuthServerStandIn;
import mono.android.Runtime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import telvitec.ButtonWithoutShadowRenderer;
import telvitec.CustomCameraRender;
import telvitec.CustomEntryRenderer;
import telvitec.CustomPickerRenderer;
import telvitec.FlatButtonRenderer;
import telvitec.PDFWebViewRenderer;
import telvitec.ScrollbarDisabledRenderer;

/**
 * The start (README, "Start the program"): MainActivity under Robolectric with the server's
 * stand-in running, and what the managed app does with it; every call that reaches a managed
 * handler is printed by mono.android.Runtime. Not one of the tests: run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static Object[] answer() {
        shadowOf(Looper.getMainLooper()).idle();
        return Runtime.log.get(Runtime.log.size() - 1).args;
    }

    @Test
    public void start() throws Exception {
        AuthServerStandIn server = AuthServerStandIn.start(0, "start-key", "start-secret");
        System.out.println("auth server stand-in at " + server.url());
        // this host has no wlan0, so the device gets one; the library's tasks run on this thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        NetworkInterface wlan0 = mock(NetworkInterface.class);
        when(wlan0.getName()).thenReturn("wlan0");
        when(wlan0.getHardwareAddress()).thenReturn(new byte[]{2, 0x0a, (byte) 0xff, 0, 0x11, 0x22});
        try (MockedStatic<NetworkInterface> device = mockStatic(NetworkInterface.class)) {
            device.when(NetworkInterface::getNetworkInterfaces).thenAnswer(i -> Collections.enumeration(Collections.singletonList(wlan0)));

            MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();

            BiometridAuth.getInstance().init("start-key", "start-secret", server.url(), activity);
            answer();
            BiometridAuthUser user = BiometridAuthUser.getInstance();
            user.createUser("start-user", activity);
            String id = (String) answer()[1];
            user.getUserStatus(id, activity);
            answer();
            user.getAuthenticationFlow(id, activity);
            answer();
            user.getAvailableLanguages(id, activity);
            answer();
            user.refreshAppToken(id, "start-token", activity);
            answer();
            BiometridAuth.getInstance().restartUserSession(id, (AuthUserCallback) activity);
            answer();
            // the document and face engines, with a photo file as the library reads them
            String photo = FaceDocsJobsTest.photo();
            BiometridAuthDocs.getInstance().validateDocument(photo, photo, activity);
            answer();
            BiometridAuthFace.getInstance().startLivenessDetection(id, new LivenessCustomisation(), activity);
            System.out.println("liveness screen started: " + shadowOf(activity).getNextStartedActivity());
            BiometridAuthFace.getInstance().analyzeFace(id, photo, SessionType.ENROLL, activity);
            answer();
            BiometridAuthFace.getInstance().findUserByFace(photo, activity);
            answer();
            BiometridAuthFace.getInstance().findFaceProperties(photo, activity);
            answer();
            user.deleteUser(id, activity);
            answer();

            // the forms host creates each renderer with the activity as context, and draws the button
            new ButtonWithoutShadowRenderer(activity);
            new CustomCameraRender(activity);
            new CustomEntryRenderer(activity);
            new CustomPickerRenderer(activity);
            new PDFWebViewRenderer(activity);
            new ScrollbarDisabledRenderer(activity);
            FlatButtonRenderer button = new FlatButtonRenderer(activity);
            button.layout(0, 0, 200, 60);
            button.draw(new Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888)));
        } finally {
            server.stop();
        }
    }
}
