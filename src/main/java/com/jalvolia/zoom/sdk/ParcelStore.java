/*
 * Passes objects through a Parcel without serializing them. writeToParcel keeps the object in a
 * static map and writes only an int key, and readFromParcel takes it back by that key, so reader
 * and writer must share this process. A null object is written as 0 and read back as null.
 */
package com.jalvolia.zoom.sdk;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

final class ParcelStore {
    @NonNull private static HashMap<Integer, Object> entries = new HashMap<>();
    @Nullable private static Timer expiryTimer = null;

    static <T> void writeToParcel(@Nullable T obj, @NonNull Parcel out) {
        if (obj != null) {
            out.writeInt(store(obj));
        } else {
            out.writeInt(0);
        }
    }
    @SuppressWarnings("unchecked")
    @Nullable static <T> T readFromParcel(@NonNull Parcel in) {
        T obj = null;
        int key = in.readInt();
        if (key != 0) {
            obj = (T) take(key);
        }
        return obj;
    }

    private static synchronized int store(@NonNull Object obj) {
        final int key = obj.hashCode();
        if (expiryTimer == null) {
            expiryTimer = new Timer();
        }
        // Each stored entry gets its own five-minute expiry task.
        expiryTimer.schedule(new TimerTask() {
            @Override public final void run() {
                take(key);
            }
        }, 300_000); // 5 minutes
        entries.put(key, obj);
        return key;
    }
    @Nullable private static synchronized Object take(int key) {
        // Removal on read means each stored object can be read back only once; a second read
        // returns null.
        final Object obj = entries.remove(key);
        // Cancelling the timer when the map empties also drops pending expiry tasks; the next
        // store creates a new timer.
        if (expiryTimer != null && entries.isEmpty()) {
            expiryTimer.cancel();
            expiryTimer = null;
        }
        return obj;
    }
}
