package com.jalvolia.zoom.sdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Utility to read/decrypt File Bytes
 */

final class EncryptedFileStore {
    public int offset;
    public int length;

    EncryptedFileStore() {}

    /**
     * @param location Location of file to read
     * @return a byte array of the raw file data
     * @throws IOException
     */
    private static byte[] readFileBytes(final File location) throws IOException {
        final FileInputStream inStream = new FileInputStream(location);
        try {
            return readFully(inStream);
        } finally {
            inStream.close();
        }
    }

    /**
     * @param splashImage name of a file in the app's private storage
     * @return a byte array of the raw file data
     * @throws Exception
     */
    static byte[] readInternalFile(final Context context, final String splashImage) throws Exception{
        final FileInputStream inStream = context.openFileInput(splashImage);
        try {
            return readFully(inStream);
        } finally {
            inStream.close();
        }
    }

    private static byte[] readFully(final FileInputStream inStream) throws IOException {
        final ByteArrayOutputStream byteArrayOutputStream =  new ByteArrayOutputStream();
        final FileChannel fileChannel = inStream.getChannel();
        final int size = (int) fileChannel.size();
        final byte[] buffer = new byte[size];
        while (inStream.available() > 0) {
            int n = inStream.read(buffer);
            byteArrayOutputStream.write(buffer, 0, n);
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * @param location Location of file to read and decrypt
     * @return a byte array of decrypted file data
     * @throws Exception
     */
    static byte[] decryptFile(final File location, final byte[] cipher) throws Exception {
        final byte[] encryptedFileData = readFileBytes(location);
        final ByteCipher byteCipher = new ByteCipher(cipher);
        return byteCipher.decrypt(encryptedFileData);
    }

    static byte[] decryptInternalFile (final Context context, final String filePath, final byte[] cipher) throws Exception{
        final byte[] encryptedFileData = readInternalFile(context, filePath);
        final ByteCipher byteCipher = new ByteCipher(cipher);
        return byteCipher.decrypt(encryptedFileData);
    }

    EncryptedFileStore(final int offset, final int length) {
        super();
        this.offset = offset;
        this.length = length;
    }
}
