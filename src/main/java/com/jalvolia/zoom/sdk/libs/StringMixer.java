// Helper of a hidden-string decoder whose key tables are empty in this code: it decodes nothing.
package com.jalvolia.zoom.sdk.libs;

public final class StringMixer {
    public static int xOf(char c, int key) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static int yOf(char c, int key) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static int shift(int position, int key) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static int positionOf(int x, int y, int key) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
