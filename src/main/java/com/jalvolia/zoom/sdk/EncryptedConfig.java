package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The configuration the server last answered (SessionManager.storeConfig saves it), read by the
 * session and the diagnostics, and the device's own seed kept in private preferences. Until a
 * configuration arrives, the defaults of SessionManager.RemoteConfig apply.
 */
final class EncryptedConfig {
    private static SessionManager.RemoteConfig config = new SessionManager.RemoteConfig();
    private static boolean missing;

    static void save(Context context, boolean missing, SessionManager.RemoteConfig config) {
        EncryptedConfig.missing = missing;
        EncryptedConfig.config = config;
    }

    /** Whether diagnostics (logs) are sent. */
    static boolean isFlagged() {
        return Boolean.TRUE.equals(config.enableLogs);
    }

    static boolean isMissing() {
        return missing;
    }

    static Double getThreshold() {
        return config.scale;
    }

    static int getLevel() {
        return config.batchSize;
    }

    static boolean isEnabled(Context context) {
        return Boolean.TRUE.equals(config.enabled);
    }

    /** A random seed made once per install. */
    static synchronized String readSeed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("device_store", Context.MODE_PRIVATE);
        String seed = preferences.getString("seed", null);
        if (seed == null) {
            seed = UUID.randomUUID().toString();
            preferences.edit().putString("seed", seed).apply();
        }
        return seed;
    }

    /** Key material for the report cache, from the seed. */
    static byte[] getKey(Context context) {
        return readSeed(context).getBytes(StandardCharsets.UTF_8);
    }
}
