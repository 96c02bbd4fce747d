package com.jalvolia.zoom.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Base activity of the session screens: answers whether the camera may be used.
 */
abstract class ZoomBaseActivity extends Activity {
    enum Code {
        GRANTED,
        DENIED
    }

    final Code getPermissionStatus() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ? Code.GRANTED : Code.DENIED;
    }
}
