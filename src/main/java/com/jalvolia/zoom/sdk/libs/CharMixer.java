// Helper of a hidden-string decoder whose key tables are empty in this code: it decodes nothing.
package com.jalvolia.zoom.sdk.libs;

public final class CharMixer {
    public static void mix(char[] seed, char[] key, int index) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
