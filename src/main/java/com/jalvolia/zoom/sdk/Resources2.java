package com.jalvolia.zoom.sdk;

import java.util.Random;
import java.util.UUID;

final class Resources2 {
    // Builds a random hex token whose second character holds a position (2..9)
    // and puts the given string at that position in place of one character.
    static String wrapString(String string) {
        Random random = new Random();
        int position = random.nextInt(8) + 2;
        String hex = UUID.randomUUID().toString().replace("-", "");
        StringBuilder sb = new StringBuilder();
        sb.append(hex.substring(0, 1));
        sb.append(Integer.toString(position));
        sb.append(hex.substring(2));
        String token = sb.toString();
        StringBuilder sb3 = new StringBuilder();
        sb3.append(token.substring(0, position));
        sb3.append(string);
        sb3.append(token.substring(position + 1));
        return sb3.toString();
    }

    // Like wrapString, but puts the first character at the encoded position
    // and the second character at the mirrored position from the end.
    static String interleaveChars(String string) {
        Random random = new Random();
        int position = random.nextInt(8) + 2;
        String hex = UUID.randomUUID().toString().replace("-", "");
        StringBuilder sb = new StringBuilder();
        sb.append(hex.substring(0, 1));
        sb.append(Integer.toString(position));
        sb.append(hex.substring(2));
        String token = sb.toString();
        int length = hex.length() - 1;
        int mirrored = length - position;
        StringBuilder sb3 = new StringBuilder();
        sb3.append(token.substring(0, position));
        sb3.append(string.charAt(0));
        sb3.append(token.substring(position + 1));
        String withFirst = sb3.toString();
        StringBuilder sb5 = new StringBuilder();
        sb5.append(withFirst.substring(0, mirrored));
        sb5.append(string.charAt(1));
        sb5.append(withFirst.substring(mirrored + 1));
        return sb5.toString();
    }
}
