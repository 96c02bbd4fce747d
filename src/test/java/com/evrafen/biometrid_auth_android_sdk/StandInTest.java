package com.evrafen.biometrid_auth_android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthFace;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthUser;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthVoice;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.enums.Language;
import com.evrafen.biometrid_auth_android_sdk.enums.SessionType;
import com.evrafen.biometrid_auth_android_sdk.enums.VoiceResponseStatus;

import java.io.File;
import java.io.IOException;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.Collections;

import authserver.AuthServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the library against the server's stand-in on a free port, on a device whose wlan0 has the
 * hardware address 02:0a:ff:00:11:22 (this host has no wlan0), with the library initialised.
 * A static mock is seen only on the thread that made it, so the library's AsyncTasks run on the
 * test thread: each callback has come by the time its call returns.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected static final String KEY = "key-1", SECRET = "secret-1";
    protected AuthServerStandIn server;
    protected Caller caller;
    protected MockedStatic<NetworkInterface> device;

    @Before
    public void startStandInAndInit() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        NetworkInterface wlan0 = mock(NetworkInterface.class);
        when(wlan0.getName()).thenReturn("wlan0");
        when(wlan0.getHardwareAddress()).thenReturn(new byte[]{2, 10, (byte) 0xff, 0, 0x11, 0x22});
        device = mockStatic(NetworkInterface.class);
        device.when(NetworkInterface::getNetworkInterfaces).thenAnswer(i -> Collections.enumeration(Collections.singletonList(wlan0)));
        server = startStandIn();
        caller = new Caller();
        BiometridAuth.getInstance().init(KEY, SECRET, server.url(), caller);
        assertTrue(caller.next("init").success);
        BiometridAuthFace.getInstance().setLivenessId(null); // as the program starts, with no liveness session run
    }

    @After
    public void stopStandIn() {
        server.stop();
        device.close();
    }

    protected AuthServerStandIn startStandIn() throws IOException {
        return AuthServerStandIn.start(0, KEY, SECRET);
    }

    /** A failure that came with no reply from the server, as when the server can't be reached. */
    protected static void assertNoReply(Caller.Call call) {
        assertFalse(call.success);
        assertEquals(Errors.SOME_PROBLEM_OCCURRED, call.error);
        assertNull(call.json);
    }

    protected String createUser(String referenceId) throws InterruptedException {
        BiometridAuthUser.getInstance().createUser(referenceId, caller);
        return (String) caller.next("createUser").value;
    }

    /** Starts a voice dialogue of the given kind and answers its prompt with a short recording. */
    protected VoiceResponseStatus speak(String userId, Language language, SessionType session) throws Exception {
        BiometridAuthVoice voice = BiometridAuthVoice.getInstance();
        voice.setLanguage(language);
        voice.init(userId, session, caller);
        assertTrue(caller.next("voiceInit").success);
        File audio = File.createTempFile("said", ".wav");
        Files.write(audio.toPath(), new byte[]{1, 2, 3, 4});
        voice.submitAudioFile(userId, audio.getPath(), session, caller);
        return (VoiceResponseStatus) caller.next("submitAudio").value;
    }

    protected void enrolVoice(String userId, Language language) throws Exception {
        assertEquals(VoiceResponseStatus.SessionCompletedWithSuccess, speak(userId, language, SessionType.ENROLL));
    }
}
