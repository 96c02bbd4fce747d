/*
 * Provides an X509TrustManager that accepts a server only if its chain passes every default
 * platform trust manager and the digest of the leaf certificate's public key equals one of a fixed
 * set of pinned hashes. The static initializer prepares the string decoder first and then decodes
 * the pin strings. create() builds an instance that Base64-decodes each pin into pinHashes and
 * obtains the MessageDigest. checkServerTrusted runs the platform check, then hashes chain[0]'s
 * encoded public key and compares the result with each pin. The static flowCounter and
 * flowCounterMirror fields are rewritten by several methods and steer a few branch choices.
 */
package com.jalvolia.zoom.sdk;

import android.util.Base64;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class CertificatePinningTrustManager implements ZoomEncryptStrings, X509TrustManager {
    private static int charShift;
    private static char[] charTable;
    private static boolean decodeFromBytes;
    private static int flowCounter = 1;
    private static boolean decodeFromChars;
    /**
     * Base64 text of each pinned hash, decoded at class load; the constructor turns each entry
     * into a byte array.
     */
    private static final String[] pins;
    private static int flowCounterMirror;
    /**
     * Raw pinned digests, one per entry of pins and in the same order, compared byte for byte with
     * the leaf key digest.
     */
    private ArrayList<byte[]> pinHashes = new ArrayList();
    /**
     * Created once per instance; digest(byte[]) completes and resets it on each call, so checks do
     * not carry state between calls.
     */
    private final MessageDigest digest;

    static {
        // Must run before any decode call, because decode reads charTable, charShift and the two
        // mode flags that initDecoder sets.
        initDecoder();
        pins = new String[]{decode(127, null, null,
                "")
                .intern(),
                decode(127, null, null,
                "")
                .intern()};
        int step = flowCounter + 25;
        flowCounterMirror = step % 128;
    }

    /**
     * Private, so instances come only from create().
     */
    private CertificatePinningTrustManager() throws NoSuchAlgorithmException {
        String[] encodedPins = pins;
        int pinCount = encodedPins.length;

        for(int index = 0; index < pinCount; ++index) {
            String pin = encodedPins[index];
            this.pinHashes.add(Base64.decode(pin, Base64.DEFAULT));
        }

        // An unknown algorithm name makes getInstance throw NoSuchAlgorithmException, which
        // propagates out of create().
        this.digest = MessageDigest.getInstance(decode(127, null, null, "").intern());
    }

    static X509TrustManager create() throws NoSuchAlgorithmException {
        CertificatePinningTrustManager manager = new CertificatePinningTrustManager();
        int step = flowCounter + 105;
        flowCounterMirror = step % 128;
        return manager;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Client certificates are always rejected, so this manager serves only server
        // authentication.
        throw new CertificateException(decode(127, null, null,
                "")
                .intern());
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        int step = flowCounterMirror + 21;
        flowCounter = step % 128;

        Exception failure;
        verification: {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(decode(127, null, null,
                        "").intern());
                // A null KeyStore initializes the factory with the platform's default trust store.
                factory.init((KeyStore)null);
                TrustManager[] trustManagers = factory.getTrustManagers();
                int count = trustManagers.length;

                // The chain must first pass the platform's default trust managers.
                for(int index = 0; index < count; ++index) {
                    TrustManager trustManager = trustManagers[index];
                    ((X509TrustManager)trustManager).checkServerTrusted(chain, authType);
                }
            } catch (Exception e) {
                // Any failure here, including a ClassCastException if a manager is not an
                // X509TrustManager, skips pin checking and is rethrown at the end as a
                // CertificateException that carries its text.
                failure = e;
                break verification;
            }

            int nextStep = flowCounter + 77;
            flowCounterMirror = nextStep % 128;
            byte[] encoded;
            byte[] digested;
            // Both branches hash the same bytes, so the parity of nextStep never changes the
            // result.
            if (nextStep % 2 == 0) {
                encoded = chain[0].getPublicKey().getEncoded();
                digested = this.digest.digest(encoded);
            } else {
                encoded = chain[0].getPublicKey().getEncoded();
                digested = this.digest.digest(encoded);
            }

            // The leaf's public key hash must match one of the pinned hashes.
            Iterator<byte[]> iterator = this.pinHashes.iterator();

            while(true) {
                // Running out of pins without a match rejects the chain.
                if (!iterator.hasNext()) {
                    throw new CertificateException(decode(127, null, null,
                            "")
                            .intern());
                }

                int loopStep = flowCounterMirror + 47;
                flowCounter = loopStep % 128;
                byte[] hash = iterator.next();
                // Arrays.equals needs equal length and equal content, so a pin of a different
                // digest length can never match.
                if (Arrays.equals(hash, digested)) {
                    return;
                }
            }
        }

        throw new CertificateException(failure.toString());
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        int step = flowCounter + 81;
        flowCounterMirror = step % 128;
        // An even step yields an empty array, and an odd step yields a one-element array whose
        // only slot is null. For example, flowCounter 1 gives step 82, so the empty array is
        // returned.
        return step % 2 == 0 ? new X509Certificate[0] : new X509Certificate[1];
    }

    // Decodes an obfuscated string by reversing its input and mapping each code through the char table.
    private static String decode(int offset, String chars, int[] codes, String encoded) {
        try {
            byte[] bytes = encoded != null ? encoded.getBytes("") : null;
            char[] charInput = chars != null ? chars.toCharArray() : null;
            char[] table = charTable;
            int shift = charShift;
            boolean fromBytes = decodeFromBytes;
            int index = 0;
            // initDecoder sets this flag to true, so this path is taken. Each output char is the
            // table entry at the byte read from the end plus offset, minus charShift.
            if (fromBytes) {
                int step = flowCounter + 47;
                flowCounterMirror = step % 128;
                int length = bytes.length;
                char[] result = new char[length];
                for (; index < length; index++) {
                    result[index] = (char) (table[bytes[length - 1 - index] + offset] - shift);
                }
                return new String(result);
            }
            if (decodeFromChars) {
                int length = charInput.length;
                char[] result = new char[length];
                for (int charIndex = 0; charIndex < length; charIndex++) {
                    result[charIndex] = (char) (table[charInput[length - 1 - charIndex] - offset] - shift);
                }
                return new String(result);
            }
            // Reached only when both flags are false, and then codes must be non-null.
            int length = codes.length;
            char[] result = new char[length];
            int step = flowCounterMirror + 23;
            flowCounter = step % 128;
            for (; index < length; index++) {
                result[index] = (char) (table[codes[length - 1 - index] - offset] - shift);
            }
            return new String(result);
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves decode as the original exception.
            throw rethrow(thrown);
        }
    }

    static void initDecoder() {
        decodeFromChars = true;
        charTable = new char[]{};
        charShift = 105;
        decodeFromBytes = true;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown unchanged. The return type
        // exists only so that callers can write throw rethrow(...).
        throw (T) thrown;
    }
}
