package com.jalvolia.zoom.sdk;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Hashes and key derivation: SHA-256 in hex, and HMAC-SHA256 keys. */
final class Crypto {

    /** SHA-256 of the text, in upper-case hex. */
    static String digest(String text) throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** digest of the data followed by the salt. */
    static String hash(String data, String salt) throws GeneralSecurityException {
        return digest(data + salt);
    }

    /** A 256-bit key: HMAC-SHA256 of the data under the key. */
    static byte[] derive(byte[] data, byte[] key) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data);
    }

    /** derive for a named item under the key. */
    static byte[] deriveKey(byte[] key, String name) throws GeneralSecurityException {
        return derive(name.getBytes(StandardCharsets.UTF_8), key);
    }
}
