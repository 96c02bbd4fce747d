package com.jalvolia.zoom.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * One diagnostics report for SessionManager.sendRequest: with settings (a face map) it goes out
 * with locale; without, with sessionId, tags, token, platform and version. A non-empty clientId
 * picks the other address. toBytes/fromBytes keep it as JSON for the encrypted cache.
 */
final class PayloadEnvelope {
    String sessionId;
    JsonObject settings;
    ArrayList<String> tags;
    String clientId;
    String token;
    String platform;
    String version;
    String locale;

    PayloadEnvelope(String sessionId, JsonObject settings, ArrayList<String> tags, String clientId, String token, String platform, String version, String locale) {
        this.sessionId = sessionId;
        this.settings = settings;
        this.tags = tags;
        this.clientId = clientId;
        this.token = token;
        this.platform = platform;
        this.version = version;
        this.locale = locale;
    }

    static PayloadEnvelope fromBytes(byte[] bytes) {
        return new Gson().fromJson(new String(bytes, StandardCharsets.UTF_8), PayloadEnvelope.class);
    }

    final byte[] toBytes() {
        return new Gson().toJson(this).getBytes(StandardCharsets.UTF_8);
    }
}
