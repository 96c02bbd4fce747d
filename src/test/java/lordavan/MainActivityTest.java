package lordavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;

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

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String last() {
        return Runtime.log.get(Runtime.log.size() - 1).toString();
    }

    @Test
    public void lifecycleAndSdkCallsReachTheManagedHandlers() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Runtime.log.toString().contains("MainActivity.GetOnCreate_Landroid_os_Bundle_Handler [null]"));
        assertEquals("MainActivity.GetOnResumeHandler []", last());

        // the device has a wlan0 (this host has none); the library's tasks run on this thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        NetworkInterface wlan0 = mock(NetworkInterface.class);
        when(wlan0.getName()).thenReturn("wlan0");
        when(wlan0.getHardwareAddress()).thenReturn(new byte[]{2, 0, 0, 0, 0, 1});
        AuthServerStandIn server = AuthServerStandIn.start(0, "key", "secret");
        try (MockedStatic<NetworkInterface> device = mockStatic(NetworkInterface.class)) {
            device.when(NetworkInterface::getNetworkInterfaces).thenReturn(Collections.enumeration(Collections.singletonList(wlan0)));
            BiometridAuth.getInstance().init("key", "other-secret", server.url(), activity);
        } finally {
            server.stop();
        }
        assertEquals("MainActivity.GetAuthInitCallback_ZLjava_lang_String_Lcom_evrafen_biometrid_auth_android_sdk_enums_Errors_Handler"
                + " [false, null, NOT_INITIALIZED]", last());
    }
}
