/*
 * Watches for a dark scene and tells a listener, through onLowLight, when it stays dark. The light
 * sensor, if the device has one, feeds readings through onSensorChanged, and a timer also averages
 * bytes of the session's current frame. A dark reading from either input calls scheduleStart,
 * which arms a 200 ms countdown, and a bright reading from either cancels it. So only darkness
 * lasting that long fires the listener, after which stop tears everything down. sampleCount links
 * the two inputs.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Handler;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

final class LightLevelMonitor implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor lightSensor;
    private Timer sampleTimer;
    private Timer delayTimer;
    private boolean stopped;
    private boolean sensorRegistered;
    /**
     * Counts timer ticks since the last sensor event: the timer raises it and onSensorChanged
     * resets it to zero.
     */
    private int sampleCount;
    @NonNull
    private WeakReference<LowLightListener> listener = new WeakReference<>(null);
    @NonNull
    private WeakReference<LivenessSession> sessionRef = new WeakReference<>(null);

    LightLevelMonitor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        stopped = false;
        sensorRegistered = false;
        sampleCount = 0;
    }

    synchronized final void start(LowLightListener listener, LivenessSession session) {
        this.listener = new WeakReference<LowLightListener>(listener);
        this.sessionRef = new WeakReference<LivenessSession>(session);

        // Register the light sensor listener after a short delay.
        final LightLevelMonitor monitor = this;
        if (lightSensor != null) {
            // new Handler() binds to the calling thread's Looper, so start must run on a thread
            // that has one. Registration is delayed by 50 ms, yet sensorRegistered is set at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    monitor.sensorManager.registerListener(monitor, monitor.lightSensor, SensorManager.SENSOR_DELAY_FASTEST);
                }
            }, 50);
            sensorRegistered = true;
        }

        // Periodically estimate the brightness of the current camera frame.
        TimerTask sampleTask = new TimerTask() {
            @Override
            public final void run() {
                sampleCount++;
                LivenessSession session = monitor.sessionRef.get();
                if (session != null) {
                    // With a sensor registered, the frame is checked only when the sensor has been
                    // silent for more than one tick. Once events stop, the first tick makes
                    // sampleCount 1 and skips, and the second makes it 2 and checks. Without a
                    // sensor, every tick checks.
                    if (!monitor.sensorRegistered || (monitor.sensorRegistered && monitor.sampleCount > 1)) {
                        LivenessSession.Code code = session.getFrameData();
                        if (code != null) {
                            byte[] data = code.data;
                            // Every fourth byte from the start of data, up to width times height
                            // bytes, is summed, and the sum is divided by a quarter of that count.
                            // Example: for a 640 by 480 frame, 76800 bytes are sampled and their
                            // mean is compared with 75.
                            int len = code.width * code.height;
                            int step = len / 4;
                            int total = 0;
                            float ave = 0.0f;
                            for (int i = 1; i <= len; i += 4) {
                                total += (data[i-1] & 0xff);
                                if (i % 8421504 == 0) {
                                    ave += (float) total / step;
                                    total = 0;
                                }
                            }
                            ave += (float) total / step;
                            // The mean is truncated to an int before the compare, so 74.9 counts
                            // as dark and 75.0 as bright.
                            if ((int) ave < 75.0F) {
                                monitor.scheduleStart();
                            } else {
                                synchronized (monitor) {
                                    if (monitor.delayTimer != null) {
                                        monitor.delayTimer.cancel();
                                        monitor.delayTimer = null;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        sampleTimer = new Timer();
        try {
            // The first tick comes after 500 ms, then one every second.
            sampleTimer.scheduleAtFixedRate(sampleTask, 500, 1000);
        } catch (IllegalStateException ignore) {
            // Timer can be cancelled before the task scheduled to it gets executed.
            // So here we have to catch possible illegal state exception which will then
            // be ignored.
        }
    }

    private synchronized void scheduleStart() {
        // Only one countdown runs at a time, so repeated dark readings while one is pending do not
        // restart it; none is armed once stop has run.
        if (delayTimer == null && !stopped) {
            delayTimer = new Timer();
            try {
                final LightLevelMonitor monitor = this;
                delayTimer.schedule(new TimerTask() {
                    @Override
                    public final void run() {
                        LowLightListener l = monitor.listener.get();
                        if (l != null) {
                            l.onLowLight();
                            // After notifying, the task calls stop, which cancels both timers and
                            // unregisters the sensor.
                            monitor.stop();
                        }
                    }
                }, 200L);
            } catch (IllegalStateException ignore) {
                // Timer can be cancelled before the task scheduled to it gets executed.
                // So here we have to catch possible illegal state exception which will then
                // be ignored.
            }
        }
    }

    synchronized final void stop() {
        // Setting stopped makes onSensorChanged ignore events that still arrive before the
        // unregister runs.
        stopped = true;

        if (lightSensor != null) {
            final Sensor sensor = lightSensor;
            // lightSensor is nulled before unregistering, so a second stop skips this block. The
            // unregister runs on the thread pool rather than on the caller's thread.
            lightSensor = null;
            final LightLevelMonitor monitor = this;
            BackgroundTask unregister = new BackgroundTask() {
                @Override
                final void runInBackground() {
                    monitor.sensorManager.unregisterListener(monitor, sensor);
                }
            };
            unregister.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
        if (sampleTimer != null) {
            sampleTimer.cancel();
            sampleTimer = null;
        }
        if (listener != null) {
            listener.clear();
        }
    }

    @Override
    public final synchronized void onSensorChanged(SensorEvent event) {
        // Any sensor event resets sampleCount, which pauses frame checks. A reading below 3 lux
        // arms the countdown, and any other reading cancels it.
        if (!stopped) {
            sampleCount = 0;
            if (event.values[0] < 3.0F) {
                scheduleStart();
            } else {
                if (delayTimer != null) {
                    delayTimer.cancel();
                    delayTimer = null;
                }
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

    interface LowLightListener {
        void onLowLight();
    }
}
