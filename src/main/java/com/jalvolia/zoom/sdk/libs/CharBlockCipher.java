// Helper of a hidden-string decoder whose key tables are empty in this code: it decodes nothing.
package com.jalvolia.zoom.sdk.libs;

public final class CharBlockCipher {
    public static void transform(char[] block, int[] keys, boolean encrypt) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
