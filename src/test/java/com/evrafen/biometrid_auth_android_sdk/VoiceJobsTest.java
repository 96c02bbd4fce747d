package com.evrafen.biometrid_auth_android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrafen.biometrid_auth_android_sdk.Caller.Call;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthVoice;
import com.evrafen.biometrid_auth_android_sdk.enums.Language;
import com.evrafen.biometrid_auth_android_sdk.enums.SessionType;
import com.evrafen.biometrid_auth_android_sdk.enums.VoiceResponseStatus;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthFaceCallback;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthUserCallback;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthVoiceCallback;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;

public class VoiceJobsTest extends StandInTest {

    private Call startDialogue(String id, SessionType session) throws Exception {
        BiometridAuthVoice.getInstance().setLanguage(Language.English);
        BiometridAuthVoice.getInstance().init(id, session, caller);
        Call init = caller.next("voiceInit");
        assertTrue(init.success);
        return init;
    }

    @Test
    public void voiceInitStartsADialogueThenResumesItsPendingPrompt() throws Exception {
        String id = createUser("ref-v1");
        Call started = startDialogue(id, SessionType.ENROLL);
        assertTrue(((String) started.value).matches("\\d{6}"));
        assertEquals("en", started.json.getJSONObject("data").getString("language"));

        Call resumed = startDialogue(id, SessionType.ENROLL);
        assertEquals(started.value, resumed.value);
        assertFalse(resumed.json.getJSONObject("data").has("language"));
    }

    @Test
    public void submitAudioFileEnrolsOnceAndRecognisesAfterwards() throws Exception {
        String id = createUser("ref-v2");
        assertEquals(VoiceResponseStatus.VoiceNotEnrolled, speak(id, Language.English, SessionType.VERIFY));
        assertEquals(VoiceResponseStatus.SessionCompletedWithSuccess, speak(id, Language.English, SessionType.ENROLL));
        assertEquals(VoiceResponseStatus.VoiceAlreadyEnrolled, speak(id, Language.English, SessionType.ENROLL));
        assertEquals(VoiceResponseStatus.VoiceNotEnrolled, speak(id, Language.Spanish, SessionType.VERIFY));
        assertEquals(VoiceResponseStatus.SessionCompletedWithSuccess, speak(id, Language.English, SessionType.VERIFY));
    }

    @Test
    public void restartUserSessionDropsThePendingPromptForEachCallbackKind() throws Exception {
        String id = createUser("ref-v3");
        startDialogue(id, SessionType.VERIFY);
        BiometridAuth.getInstance().restartUserSession(id, (AuthVoiceCallback) caller);
        assertTrue(caller.next("restart").json.getJSONObject("data").getBoolean("promptCleared"));
        BiometridAuth.getInstance().restartUserSession(id, (AuthUserCallback) caller);
        assertFalse(caller.next("restart").json.getJSONObject("data").getBoolean("promptCleared"));
        startDialogue(id, SessionType.VERIFY);
        BiometridAuth.getInstance().restartUserSession(id, (AuthFaceCallback) caller);
        assertTrue(caller.next("restart").json.getJSONObject("data").getBoolean("promptCleared"));
        // Nothing is pending any more, so init starts a new dialogue.
        assertTrue(startDialogue(id, SessionType.VERIFY).json.getJSONObject("data").has("language"));
    }

    @Test
    public void recordAudioWritesWhatTheMicrophoneGaveAsWav() throws Exception {
        // The microphone gives the samples 0, 1, 2, ... a few at a time.
        AtomicInteger given = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                int n = Math.min(size, 64);
                for (int i = 0; i < n; i++)
                    data[offset + i] = (short) given.getAndIncrement();
                try {
                    Thread.sleep(1);
                } catch (InterruptedException ignored) {
                }
                return n;
            }
        });
        BiometridAuthVoice voice = BiometridAuthVoice.getInstance();
        voice.setAudioFileName("prompt-42");
        voice.recordAudio(1000, caller);
        long deadline = System.currentTimeMillis() + 10_000;
        while (given.get() < 5000 && System.currentTimeMillis() < deadline)
            Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        Call recorded = caller.next("record");
        assertTrue(recorded.success);
        assertTrue(((String) recorded.value).endsWith("prompt-42.wav"));
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(Paths.get((String) recorded.value))).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav.array(), 0, 4));
        assertEquals("WAVEfmt ", new String(wav.array(), 8, 8));
        assertEquals(8000, wav.getInt(24));
        assertEquals(2 * given.get(), wav.getInt(40));
        assertEquals(wav.capacity() - 8, wav.getInt(4));
        for (int i = 0; i < given.get(); i++)
            assertEquals((short) i, wav.getShort(44 + 2 * i));
    }

    @Test
    public void voiceJobsReportAFailureOnceTheServerIsGone() throws Exception {
        String id = createUser("ref-v5");
        File audio = File.createTempFile("said", ".wav");
        Files.write(audio.toPath(), new byte[]{1, 2, 3, 4});
        server.stop();
        BiometridAuthVoice.getInstance().init(id, SessionType.ENROLL, caller);
        assertNoReply(caller.next("voiceInit"));
        BiometridAuthVoice.getInstance().submitAudioFile(id, audio.getPath(), SessionType.ENROLL, caller);
        Call submitted = caller.next("submitAudio");
        assertNoReply(submitted);
        assertEquals(VoiceResponseStatus.ProblemOccurred, submitted.value);
    }
}
