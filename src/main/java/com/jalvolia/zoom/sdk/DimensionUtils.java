package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Converts between dp and pixels with the display metrics of the current activity.
 */
final class DimensionUtils {
    private static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    private DimensionUtils() {
    }

    static void updateDisplayMetrics(Context context) {
        if (context != null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /** Pixels to dp. */
    static float scaleForWidth(float px) {
        return px / displayMetrics.density;
    }

    static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    static void logMessage(String message) {
        Log.d("DimensionUtils", String.valueOf(message));
    }

    static void logError(String message) {
        Log.e("DimensionUtils", String.valueOf(message));
    }
    /** The app's key hash: SHA-1 of its first signing certificate, in Base64 ("" when unknown). */
    static String computeHashKey(Context context) {
        try {
            android.content.pm.Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), android.content.pm.PackageManager.GET_SIGNATURES).signatures;
            java.security.MessageDigest sha = java.security.MessageDigest.getInstance("SHA-1");
            return android.util.Base64.encodeToString(sha.digest(signatures[0].toByteArray()), android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** Each encoded image as a Payload of its pixels. */
    static java.util.ArrayList<Payload> parse(byte[][] images) {
        java.util.ArrayList<Payload> payloads = new java.util.ArrayList<>();
        for (byte[] image : images) {
            payloads.add(Payload.fromBitmap(android.graphics.BitmapFactory.decodeByteArray(image, 0, image.length)));
        }
        return payloads;
    }

    /** A random name of letters and digits, between min and max characters long. */
    static String generate(int min, int max) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        java.security.SecureRandom random = new java.security.SecureRandom();
        StringBuilder name = new StringBuilder();
        int length = min + random.nextInt(max - min + 1);
        for (int i = 0; i < length; i++) {
            name.append(chars.charAt(random.nextInt(chars.length())));
        }
        return name.toString();
    }
}
