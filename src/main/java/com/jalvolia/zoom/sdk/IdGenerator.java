package com.jalvolia.zoom.sdk;

import java.util.UUID;

/** A fresh random id for each session. */
final class IdGenerator {
    static String generate() {
        return UUID.randomUUID().toString();
    }
}
