package com.jalvolia.zoom.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/** The session core's network pieces that run here without a hidden string or the native engine. */
@RunWith(RobolectricTestRunner.class)
public class NetSessionPiecesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void darknessHeldTellsTheListenerThenUnregistersInTheBackground() throws Exception {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensors).addSensor(light);
        LightLevelMonitor monitor = new LightLevelMonitor(context);
        CountDownLatch lowLight = new CountDownLatch(1);
        LightLevelMonitor.LowLightListener listener = lowLight::countDown; // held here: the monitor keeps only a weak reference
        monitor.start(listener, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(shadowOf(sensors).hasListener(monitor, light));

        monitor.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[]{1f}).build());
        assertTrue(lowLight.await(2, TimeUnit.SECONDS));
        Reference.reachabilityFence(listener);
        for (int i = 0; i < 100 && shadowOf(sensors).hasListener(monitor, light); i++) {
            Thread.sleep(20);
        }
        assertFalse(shadowOf(sensors).hasListener(monitor, light));
    }

    @Test
    public void aBrightReadingCancelsThePendingDarkness() throws Exception {
        LightLevelMonitor monitor = new LightLevelMonitor(context);
        AtomicInteger calls = new AtomicInteger();
        monitor.start(calls::incrementAndGet, null);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        monitor.onSensorChanged(SensorEventBuilder.newBuilder(light, new float[]{1f}).build());
        monitor.onSensorChanged(SensorEventBuilder.newBuilder(light, new float[]{50f}).build());
        Thread.sleep(400);
        monitor.stop();
        assertEquals(0, calls.get());
    }

    @Test
    public void reportTagsAreHiddenAtTheirEncodedPositions() {
        String token = Resources2.interleaveChars("ab");
        assertEquals(32, token.length());
        int position = Character.digit(token.charAt(1), 10);
        assertTrue(position >= 2 && position <= 9);
        assertEquals('a', token.charAt(position));
        assertEquals('b', token.charAt(31 - position));
    }

    @Test
    public void socketsAreLimitedToTls12() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, null, null);
            TlsSocketFactory factory = new TlsSocketFactory(tls.getSocketFactory());
            try (Socket socket = factory.createSocket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
                assertArrayEquals(new String[]{"TLSv1.2"}, ((SSLSocket) socket).getEnabledProtocols());
            }
        }
    }

    @Test
    public void aParcelledObjectComesBackOnceAndNullStaysNull() {
        Object value = new Object();
        Parcel parcel = Parcel.obtain();
        ParcelStore.writeToParcel(value, parcel);
        ParcelStore.writeToParcel(null, parcel);
        parcel.setDataPosition(0);
        assertSame(value, ParcelStore.readFromParcel(parcel));
        assertNull(ParcelStore.readFromParcel(parcel));
        parcel.setDataPosition(0);
        assertNull(ParcelStore.readFromParcel(parcel));
        parcel.recycle();
    }

    @Test
    public void resultsAndFailuresReachTheirCallbacks() {
        AtomicReference<SessionManager.Result> received = new AtomicReference<>();
        SessionManager.Result result = new SessionManager.Result(true, false);
        new ResultDispatcher(new SessionManager.Callback() {
            @Override
            public void onResult(SessionManager.Result r) {
                received.set(r);
            }
        }, result).run();
        assertSame(result, received.get());

        AtomicInteger retries = new AtomicInteger();
        new ReportResponseHandler(new SessionManager.Listener() {
            @Override
            void onSendFailed() {
                retries.incrementAndGet();
            }
        }).onFailure(null, new IOException("offline"));
        assertEquals(1, retries.get());
    }

    @Test
    public void reportTaskRunsAtLowestPriority() throws Exception {
        AtomicInteger priority = new AtomicInteger();
        Thread thread = new PriorityThread(() -> priority.set(Thread.currentThread().getPriority()));
        thread.start();
        thread.join(2000);
        assertEquals(Thread.MIN_PRIORITY, priority.get());
    }

    @Test
    public void internalFilesAreReadWhole() throws Exception {
        try (FileOutputStream out = context.openFileOutput("net-store", Context.MODE_PRIVATE)) {
            out.write(new byte[]{1, 2, 3});
        }
        assertArrayEquals(new byte[]{1, 2, 3}, EncryptedFileStore.readInternalFile(context, "net-store"));
    }

    @Test
    public void diagnosticsStayHomeUntilTheServerTurnsLogsOn() {
        assertFalse(SessionCleaner.isDiagnosticsEnabled());
        SessionCleaner.sendDiagnostics(context, false, SessionCleaner.SessionEndReason.USER_FAILED, "failed", null, "");
    }


    @Test
    public void idImagesAreEncodedAndHandedToTheAppsProcessor() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ZoomSessionActivity activity = Robolectric.buildActivity(ZoomSessionActivity.class).get();
        activity.idType = ZoomIDType.PASSPORT;
        CountDownLatch handed = new CountDownLatch(1);
        AtomicReference<ZoomIDType> type = new AtomicReference<>();
        ZoomSessionActivity.idScanProcessor = (result, callback) -> {
            type.set(result.getZoomIDType());
            handed.countDown();
        };
        new IdImageSubmitter(activity, png.toByteArray(), null, new ArrayList<>(), new ArrayList<>(), false,
                null, ZoomIDType.PASSPORT, "tag", new ArrayList<>(Collections.singletonList("front-id")), 90);
        assertTrue(handed.await(5, TimeUnit.SECONDS));
        assertEquals(ZoomIDType.PASSPORT, type.get());
    }
    @Test
    public void onlySuccessAndFailureCountAsComplete() {
        assertTrue(ProcessingResult.PROCESSING_COMPLETE_SUCCESS.isComplete());
        assertTrue(ProcessingResult.PROCESSING_COMPLETE_FAILURE.isComplete());
        assertFalse(ProcessingResult.PROCESSING_COMPLETE_TIMED_OUT.isComplete());
        assertFalse(ProcessingResult.PROCESSING_COMPLETE_STILL_COMPUTING.isComplete());
    }
}
