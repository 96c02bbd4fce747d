package com.jalvolia.zoom.sdk;

/**
 * Marks the classes whose own strings are kept in hidden tables (decoded by each class itself).
 */
interface ZoomEncryptStrings {
}
