/*
 * Encrypts and decrypts byte arrays with one symmetric key, laying out each result as the IV
 * followed by the cipher output. encrypt draws a fresh random IV for every call, runs a Cipher
 * built from the transformation string and joins the two parts; decrypt splits the IV back off the
 * front. The key algorithm name and transformation text come from decodeString, which reads the
 * static decodeKey and decodeTable. The static block that fills those tables sits above the field
 * initializers that call decodeString, so it must keep running first.
 */
package com.jalvolia.zoom.sdk;

import com.jalvolia.zoom.sdk.libs.StringMixer;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Cipher wrapper that prefixes every ciphertext with the IV it was encrypted with. */
final class ByteCipher extends CipherBase {

  private SecretKeySpec secretKey;

  /**
   * Creates a ByteCipher for the given key.
   *
   * @param keyBytes the raw key bytes
   */
  public ByteCipher(byte[] keyBytes) throws Exception {
    // The algorithm name for the key spec is produced by decodeString each time an instance is
    // built.
    secretKey = new SecretKeySpec(keyBytes, decodeString((byte) 42, "", 3).intern());
  }

  static byte[] generateRandomKey() throws Exception {
    return CipherBase.randomBytes(keyBits);
  }

  public final byte[] encrypt(byte[] encryptThis) {
    try {
      // A new IV per call means encrypting the same input twice gives different outputs.
      byte[] IV = CipherBase.randomBytes(blockBits);
      IvParameterSpec ivSpec = new IvParameterSpec(IV);
      Cipher cipher = Cipher.getInstance(transformation);
      cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
      byte[] encryptedData = CipherBase.runCipher(cipher, encryptThis);
      byte[] combined = new byte[IV.length + encryptedData.length];
      System.arraycopy(IV, 0, combined, 0, IV.length);
      System.arraycopy(encryptedData, 0, combined, IV.length, encryptedData.length);
      return combined;
    } catch (Exception ex) {
      // Any failure, such as a bad key or transformation, is reported as a null result rather than
      // an exception.
      return null;
    }
  }

  public final byte[] decrypt(byte[] decryptThis) throws Exception {
    try {
      // The first ivLength bytes, 128 >> 3 = 16, are taken as the IV and the rest as ciphertext.
      byte[] givenIv = Arrays.copyOfRange(decryptThis, 0, ivLength);
      byte[] givenCipherText = Arrays.copyOfRange(decryptThis, ivLength, decryptThis.length);
      IvParameterSpec ivSpec = new IvParameterSpec(givenIv);
      Cipher cipher = Cipher.getInstance(transformation);
      cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
      return CipherBase.runCipher(cipher, givenCipherText);
    } catch (Exception ex) {
      throw ex;
    }
  }

  private static char decodeKey;
  private static char[] decodeTable;

  static {
    // Runs before the transformation initializer below, so decodeString reads filled tables.
    initDecodeTables();
  }

  private static int keyBits = 256;
  private static int blockBits = 128;
  private static int ivLength = blockBits >> 3;
  private static String transformation =
      decodeString((byte) 34, "", 20)
          .intern();

  /**
   * Rebuilds a string of the given length from message, working on pairs of chars with the key and
   * the table grid that StringMixer indexes.
   */
  private static String decodeString(byte key, String message, int length) {
    char[] messageChars = message != null ? message.toCharArray() : null;

    char[] messageBytes = decodeTable;
    char initialKey = decodeKey;

    char[] initialMessage = new char[length];

    // handle the case where length is odd: the last char is only shifted
    if (length % 2 != 0) {
      length--;
      // For an odd length such as 3, index 2 is only shifted down by key, and the pair loop then
      // handles indexes 0 and 1.
      initialMessage[length] = (char) (messageChars[length] - key);
    }

    // decode the remaining chars in pairs
    if (length > 1) {
      for (int i = 0; i < length; i += 2) {
        char first = messageChars[i];
        char second = messageChars[i + 1];
        // A pair of equal chars is not looked up in the grid; each char is just shifted down by
        // key.
        if (first == second) {
          initialMessage[i] = (char) (first - key);
          initialMessage[i + 1] = (char) (second - key);
        } else {
          int secretNumber = initialKey;
          int xp = StringMixer.xOf(first, secretNumber);
          int yp = StringMixer.yOf(first, secretNumber);
          int xc = StringMixer.xOf(second, secretNumber);
          int yc = StringMixer.yOf(second, secretNumber);

          // Both chars share a row, so each moves along its row by StringMixer.shift.
          if (yp == yc) {
            xp = StringMixer.shift(xp, secretNumber);
            xc = StringMixer.shift(xc, secretNumber);
            int posp = StringMixer.positionOf(xp, yp, secretNumber);
            int posc = StringMixer.positionOf(xc, yc, secretNumber);

            initialMessage[i] = messageBytes[posp];
            initialMessage[i + 1] = messageBytes[posc];
          } else if (xp == xc) {
            yp = StringMixer.shift(yp, secretNumber);
            yc = StringMixer.shift(yc, secretNumber);
            int posp = StringMixer.positionOf(xp, yp, secretNumber);
            int posc = StringMixer.positionOf(xc, yc, secretNumber);

            initialMessage[i] = messageBytes[posp];
            initialMessage[i + 1] = messageBytes[posc];
          } else {
            // Otherwise each char takes the other's row, swapping the corners of the rectangle
            // they span.
            int posp = StringMixer.positionOf(xp, yc, secretNumber);
            int posc = StringMixer.positionOf(xc, yp, secretNumber);

            initialMessage[i] = messageBytes[posp];
            initialMessage[i + 1] = messageBytes[posc];
          }
        }
      }
    }
    return new String(initialMessage);
  }

  /**
   * Must run before any decodeString call.
   */
  static void initDecodeTables() {
    decodeKey = 4;
    decodeTable =
        new char[] {}
        ;
  }
}
