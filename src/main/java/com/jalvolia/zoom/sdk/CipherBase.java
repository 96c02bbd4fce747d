package com.jalvolia.zoom.sdk;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;

/** Shared pieces of the AES and RSA ciphers: random bytes and running an initialised cipher. */
abstract class CipherBase {
    private static final SecureRandom random = new SecureRandom();

    /** Random bytes for a key or an IV of the given size in bits. */
    static byte[] randomBytes(int bits) {
        byte[] bytes = new byte[bits >> 3];
        random.nextBytes(bytes);
        return bytes;
    }

    /** Runs the whole input through a cipher that is already initialised. */
    static byte[] runCipher(Cipher cipher, byte[] input) throws GeneralSecurityException {
        return cipher.doFinal(input);
    }
}
