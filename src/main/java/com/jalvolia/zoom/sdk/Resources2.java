package com.jalvolia.zoom.sdk;

import java.util.Random;
import java.util.UUID;

final class Resources2 {
    // Builds a random hex token whose second character holds a position (2..9)
    // and puts the given string at that position in place of one character.
    static String wrapString(String string) {
        Random random = new Random();
        int nextInt = random.nextInt(8) + 2;
        String replace = UUID.randomUUID().toString().replace("-", "");
        StringBuilder sb = new StringBuilder();
        sb.append(replace.substring(0, 1));
        sb.append(Integer.toString(nextInt));
        sb.append(replace.substring(2));
        String sb2 = sb.toString();
        StringBuilder sb3 = new StringBuilder();
        sb3.append(sb2.substring(0, nextInt));
        sb3.append(string);
        sb3.append(sb2.substring(nextInt + 1));
        return sb3.toString();
    }

    // Like wrapString, but puts the first character at the encoded position
    // and the second character at the mirrored position from the end.
    static String interleaveChars(String string) {
        Random random = new Random();
        int nextInt = random.nextInt(8) + 2;
        String replace = UUID.randomUUID().toString().replace("-", "");
        StringBuilder sb = new StringBuilder();
        sb.append(replace.substring(0, 1));
        sb.append(Integer.toString(nextInt));
        sb.append(replace.substring(2));
        String sb2 = sb.toString();
        int length = replace.length() - 1;
        int i = length - nextInt;
        StringBuilder sb3 = new StringBuilder();
        sb3.append(sb2.substring(0, nextInt));
        sb3.append(string.charAt(0));
        sb3.append(sb2.substring(nextInt + 1));
        String sb4 = sb3.toString();
        StringBuilder sb5 = new StringBuilder();
        sb5.append(sb4.substring(0, i));
        sb5.append(string.charAt(1));
        sb5.append(sb4.substring(i + 1));
        return sb5.toString();
    }
}
