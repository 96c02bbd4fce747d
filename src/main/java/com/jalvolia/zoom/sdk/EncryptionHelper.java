/*
 * Encrypts byte arrays with a hybrid scheme under a shared, synchronized static RSA public key.
 * The key comes either from a string built into the class during static initialization or later
 * from an asset via loadFromAssets and parseKey. encrypt makes a fresh random key for AesCipher
 * and wraps that key with ByteCipher and then RsaCipher. It returns a two-byte header, the RSA
 * block and the remaining AES output. Every string the code needs is rebuilt at run time by the
 * decodeString helpers of each class.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.jalvolia.zoom.sdk.libs.CharBlockCipher;
import com.jalvolia.zoom.sdk.libs.CharMixer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class EncryptionHelper implements ZoomEncryptStrings {
    private static int stateIndex;
    private static int stateCounter = 1;
    /**
     * XOR mask and packed character table read by the outer decodeString; both are filled by
     * initStatics.
     */
    private static long decodeKey;
    private static char[] decodeTable;

    /**
     * Shared by every static method; null means no usable public key, so isLoaded is false and
     * encrypt returns null.
     */
    private static RsaCipher rsaCipher;
    private static String publicKeyString;

    static {
        // Must run before the first decodeString call, because decoding reads decodeTable and
        // decodeKey.
        initStatics();
        publicKeyString = decodeString(399, '\u07f3', 112).intern();

        // A built-in key that fails to parse leaves rsaCipher null instead of failing class
        // loading, so loadFromAssets can still supply one.
        try {
            rsaCipher = new RsaCipher(publicKeyString);
            int i = stateCounter + 69;
            stateIndex = i % 128;
            int i1 = i % 2;
        } catch (Exception unused) {
            rsaCipher = null;
        }
    }

    static synchronized boolean isLoaded() {
        int i = stateIndex;
        int i1 = i + 25;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
        // Reports true only once some key, built-in or parsed, has produced a cipher.
        if (rsaCipher != null) {
            int i3 = i + 97;
            stateCounter = i3 % 128;
            int i4 = i3 % 2;
            i += 13;
            stateCounter = i % 128;
            if (i % 2 == 0) {
                int i5 = 59 / 0;
            }
            return true;
        }
        return false;
    }

    // Reads the public key from the app's assets when none is loaded yet.
    static synchronized void loadFromAssets(@NonNull Context context) {
        int i = stateCounter + 53;
        int i1 = i % 128;
        stateIndex = i1;
        int i2 = i % 2;
        // An existing cipher is never replaced here; only parseKey called directly can overwrite
        // it.
        if (rsaCipher != null) {
            i1 += 83;
            stateCounter = i1 % 128;
            int i3 = i1 % 2;
            return;
        }
        InputStream open;
        try {
            AssetManager assets = context.getAssets();
            // A missing or unreadable asset ends the call silently and leaves rsaCipher null.
            open = assets.open(decodeString(8, '\0', 0).intern());
        } catch (IOException ignore) {
            return;
        }
        InputStreamReader inputStreamReader = new InputStreamReader(open);
        try {
            StringBuilder sb = new StringBuilder();
            Reader bufferedReader = new BufferedReader(inputStreamReader);
            // Reads one char at a time until read returns -1, which sets c to 10 and stops the
            // loop; every other value is appended.
            while (true) {
                int read = bufferedReader.read();
                char c = 10;
                if (read != -1) {
                    c = 60;
                }
                if (c == 10) {
                    break;
                }
                sb.append((char) read);
            }
            // The boolean result is ignored; a bad key simply leaves rsaCipher null.
            parseKey(sb.toString());
        } catch (Exception e3) {
            e3.printStackTrace();
            if (open != null) {
                try {
                    open.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            try {
                inputStreamReader.close();
            } catch (IOException e5) {
                e5.printStackTrace();
            }
            return;
        } catch (Throwable th) {
            if (open != null) {
                try {
                    open.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            try {
                inputStreamReader.close();
            } catch (IOException e7) {
                e7.printStackTrace();
            }
            throw th;
        }
        // Normal path closes the stream and then the reader, printing any close failure.
        if (open != null) {
            int i3 = stateCounter + 45;
            stateIndex = i3 % 128;
            try {
                open.close();
                if (i3 % 2 != 0) {
                    Object obj = null;
                    obj.hashCode();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            inputStreamReader.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    static synchronized boolean parseKey(String key) {
        // Removes two decoded substrings everywhere in the text before the rest is handed to
        // RsaCipher as Base64.
        String stripped = key.replace(decodeString(27, '\u3f9f', 8).intern(), "");
        String keyText = stripped.replace(decodeString(24, '\0', 35).intern(), "");
        try {
            rsaCipher = new RsaCipher(keyText);
        } catch (Exception e) {
            rsaCipher = null;
            return false;
        }
        int i = stateIndex + 1;
        stateCounter = i % 128;
        if (i % 2 == 0) {
            Object obj = null;
            obj.hashCode();
            return true;
        }
        return true;
    }

    static synchronized byte[] encrypt(byte[] data) {
        int i = stateIndex + 45;
        stateCounter = i % 128;
        int i1 = i % 2;
        byte[] result;
        try {
            // Thrown inside the try, so a missing key is logged and reported as a null result,
            // like any other failure here.
            if (rsaCipher == null) {
                throw new CameraException(decodeString(22, '\u67bf', 59).intern());
            }
            // A new random key per call, so the same input encrypts differently each time.
            byte[] key = ByteCipher.generateRandomKey();
            byte[] encrypt = new AesCipher(key).encrypt(data);
            decodeString(31, '\0', 81).intern();
            byte[] header = {4, 1};
            // The ByteCipher key is derived from a decoded string and ScreenMetrics.DEFAULT_KEY,
            // so it is the same on every call.
            byte[] derive = Crypto.derive(decodeString(31, '\0', 81).intern().getBytes(), ScreenMetrics.DEFAULT_KEY);
            // Joins the random key with the first 32 bytes of the AES output, which begins with
            // the random bytes AesCipher prepends; only this block goes through RSA.
            byte[] concat = concat(key, Arrays.copyOfRange(encrypt, 0, 32));
            byte[] process = new ByteCipher(derive).encrypt(concat);
            // Header, then the RSA-encrypted key block, then the rest of the AES output
            result = concat(header, rsaCipher.encrypt(process), Arrays.copyOfRange(encrypt, 32, encrypt.length));
        } catch (Exception e) {
            // This also covers a null from rsaCipher.encrypt, which makes concat throw when it
            // reads the part's length.
            ErrorLogger.log(e);
            return null;
        }
        int i3 = stateIndex + 125;
        stateCounter = i3 % 128;
        if (i3 % 2 != 0) {
            return result;
        }
        Object obj = null;
        obj.hashCode();
        return result;
    }

    /**
     * Joins byte arrays in argument order into one new array whose length is the sum of theirs.
     */
    private static byte[] concat(byte[]... bArr) {
        int i = 0;
        for (byte[] part : bArr) {
            i += part.length;
        }
        byte[] bArr2 = new byte[i];
        int length2 = bArr.length;
        int i1 = stateIndex + 99;
        stateCounter = i1 % 128;
        int i2 = i1 % 2;
        int i3 = 0;
        int i4 = 0;
        while (true) {
            if (i3 >= length2) {
                return bArr2;
            }
            int i6 = stateCounter + 125;
            stateIndex = i6 % 128;
            if (i6 % 2 != 0) {
                byte[] bArr4 = bArr[i3];
                System.arraycopy(bArr4, 0, bArr2, i4, bArr4.length);
                i4 /= bArr4.length;
                i3 += 116;
            } else {
                // Copies the part at running offset i4 and advances past it; parts of 2, 3 and 4
                // bytes land at offsets 0, 2 and 5 in a 9-byte array.
                byte[] bArr3 = bArr[i3];
                System.arraycopy(bArr3, 0, bArr2, i4, bArr3.length);
                i4 += bArr3.length;
                i3++;
            }
            int i7 = stateCounter + 53;
            stateIndex = i7 % 128;
            int i8 = i7 % 2;
        }
    }

    // XOR-decodes a slice of the packed string table.
    private static String decodeString(int length, char key, int offset) {
        int i2 = stateCounter + 45;
        stateIndex = i2 % 128;
        int i3 = i2 % 2;
        char[] cArr = new char[length];
        int i = 0;
        while (true) {
            if (i >= length) {
                String str = new String(cArr);
                int i5 = stateIndex + 77;
                stateCounter = i5 % 128;
                if (i5 % 2 == 0) {
                    int length2 = ((Object[]) null).length;
                    return str;
                }
                return str;
            }
            // Output char i is table entry offset+i XOR (i times decodeKey) XOR key, cut to 16
            // bits, so the mask changes with position; offset+length must stay inside decodeTable.
            cArr[i] = (char) (int) (decodeTable[offset + i] ^ i * decodeKey ^ key);
            i++;
        }
    }

    /**
     * Sets the mask and table read by decodeString; the static initializer calls it before any
     * decoding.
     */
    static void initStatics() {
        decodeKey = -2300289117376216199L;
        decodeTable = new char[]{};
    }

    /**
     * Symmetric cipher over a caller-supplied raw key whose algorithm name is decoded at
     * construction.
     */
    static final class AesCipher extends CipherBase {
        private static int stateCounter = 1;

        private static int stateIndex;
        private static int[] tableKeys = {};

        private SecretKeySpec aesKey;

        AesCipher(byte[] key) {
            this.aesKey = new SecretKeySpec(key, decodeString(new int[]{}, 3).intern());
        }

        public final byte[] encrypt(byte[] data) throws Exception {
            // Fresh random bytes serve as the IV and are written in front of the output so the
            // receiver can recover them.
            byte[] randomBytes = CipherBase.randomBytes(128);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(randomBytes);
            Cipher cipher;
            // From API 23 the transformation alone selects the provider; older releases name a
            // decoded provider explicitly.
            if (Build.VERSION.SDK_INT >= 23) {
                cipher = Cipher.getInstance(decodeString(new int[]{}, 17).intern());
            } else {
                cipher = Cipher.getInstance(decodeString(new int[]{}, 17).intern(), decodeString(new int[]{}, 2).intern());
                int i = stateCounter + 95;
                stateIndex = i % 128;
                int i2 = i % 2;
            }
            cipher.init(Cipher.ENCRYPT_MODE, this.aesKey, ivParameterSpec);
            byte[] runCipher = CipherBase.runCipher(cipher, data);
            // Output layout: the IV bytes first, then the cipher output.
            byte[] bArr2 = new byte[(runCipher.length + randomBytes.length)];
            System.arraycopy(randomBytes, 0, bArr2, 0, randomBytes.length);
            System.arraycopy(runCipher, 0, bArr2, randomBytes.length, runCipher.length);
            int i3 = stateCounter + 85;
            stateIndex = i3 % 128;
            if (i3 % 2 == 0) {
                return bArr2;
            }
            Object obj = null;
            obj.hashCode();
            return bArr2;
        }

        /**
         * Unpacks each pair of ints into four chars, the high and low 16 bits of each, runs them
         * through CharBlockCipher.transform and returns the first i chars; iArr needs an even
         * length or iArr[i5] goes out of bounds.
         */
        private static String decodeString(int[] iArr, int i) {
            char[] cArr = new char[4];
            char[] cArr2 = new char[(iArr.length << 1)];
            // transform gets a copy, so tableKeys itself is never passed to it.
            int[] iArr2 = (int[]) tableKeys.clone();
            int i3 = 0;
            while (i3 < iArr.length) {
                int i2 = stateIndex + 79;
                stateCounter = i2 % 128;
                int i4 = i2 % 2;
                int i5 = i3 + 1;
                cArr[0] = (char) (iArr[i3] >> 16);
                cArr[1] = (char) iArr[i3];
                cArr[2] = (char) (iArr[i5] >> 16);
                cArr[3] = (char) iArr[i5];
                CharBlockCipher.transform(cArr, iArr2, false);
                int i6 = i3 << 1;
                cArr2[i6] = cArr[0];
                cArr2[i6 + 1] = cArr[1];
                cArr2[i6 + 2] = cArr[2];
                cArr2[i6 + 3] = cArr[3];
                i3 += 2;
                int i7 = stateIndex + 91;
                stateCounter = i7 % 128;
                int i8 = i7 % 2;
            }
            return new String(cArr2, 0, i);
        }
    }

    /**
     * Wraps a public key parsed from Base64 X.509 text.
     */
    static final class RsaCipher extends CipherBase {
        private static int xorSeed;
        private static int stateCounter = 1;
        private static long xorKey = 248039144825760483L;
        private static char xorChar;
        private static int stateIndex;

        private RSAPublicKey publicKey;

        RsaCipher(String encodedKey) throws Exception {
            // Base64.decode throws on malformed text, and the cast fails if the decoded key is not
            // RSA; either way the caller sets rsaCipher to null.
            byte[] keyBytes = Base64.decode(encodedKey, Base64.DEFAULT);
            this.publicKey = (RSAPublicKey) KeyFactory.getInstance(decodeString("", 154736536, "", '\u5f3d', "").intern()).generatePublic(new X509EncodedKeySpec(keyBytes));
        }

        public final byte[] encrypt(byte[] data) {
            int i = stateIndex + 49;
            stateCounter = i % 128;
            int i1 = i % 2;
            byte[] runCipher;
            try {
                // A new Cipher per call; any failure is printed and null is returned, which makes
                // the outer encrypt return null.
                Cipher cipher = Cipher.getInstance(decodeString("", -1801172094, "", '\0', "").intern());
                cipher.init(Cipher.ENCRYPT_MODE, this.publicKey);
                runCipher = CipherBase.runCipher(cipher, data);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
            int i3 = stateCounter + 71;
            stateIndex = i3 % 128;
            if (i3 % 2 != 0) {
                int length = ((Object[]) null).length;
                return runCipher;
            }
            return runCipher;
        }

        /**
         * Each output char is the data char XOR one char of the mixed keyA copy XOR three static
         * values; CharMixer.mix updates both key copies before every char. keyA needs at least one
         * char and keyB at least three, and the output has the same length as data.
         */
        private static String decodeString(String data, int shift, String keyB, char seed, String keyA) {
            char[] cArr2 = null;
            if (keyA != null) {
                int i2 = stateCounter + 71;
                stateIndex = i2 % 128;
                if (i2 % 2 != 0) {
                    cArr2 = keyA.toCharArray();
                    int length = ((Object[]) null).length;
                } else {
                    cArr2 = keyA.toCharArray();
                }
            }
            char[] cArr = keyB != null ? keyB.toCharArray() : null;
            char[] dataChars = null;
            if (data != null) {
                int i2 = stateIndex + 35;
                stateCounter = i2 % 128;
                if (i2 % 2 == 0) {
                    dataChars = data.toCharArray();
                    int length = ((Object[]) null).length;
                } else {
                    dataChars = data.toCharArray();
                }
            }
            char[] cArr3 = (char[]) cArr2.clone();
            char[] cArr4 = (char[]) cArr.clone();
            // Both key arrays are clones, so the seed and shift change only this call's copies.
            cArr3[0] = (char) (seed ^ cArr3[0]);
            cArr4[2] += (char) shift;
            int length = dataChars.length;
            char[] cArr5 = new char[length];
            for (int i3 = 0; i3 < length; i3++) {
                CharMixer.mix(cArr3, cArr4, i3);
                cArr5[i3] = (char) (int) (dataChars[i3] ^ cArr3[(i3 + 3) % 4] ^ xorKey ^ xorSeed ^ xorChar);
            }
            return new String(cArr5);
        }
    }
}
