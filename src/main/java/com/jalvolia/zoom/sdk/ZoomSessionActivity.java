/*
 * Launches the session activity and reads its results. Every createAndLaunchZoomSession overload
 * ends in the four-argument one, which stores both processors in package-visible static fields,
 * puts the token in the Intent and starts the activity for a result with request code 1002. After
 * onActivityResult, the static getters pull the session or ID-scan result out of the returned
 * Intent.
 */
package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public final class ZoomSessionActivity extends ZoomSessionActivityImpl {

    static ZoomFaceMapProcessor faceMapProcessor;
    static ZoomIDScanProcessor idScanProcessor;

    public static void createAndLaunchZoomSession(Context context, ZoomFaceMapProcessor processor) {
        // Overloads without a token pass an empty string, which is still added as an extra because
        // only null is skipped.
        createAndLaunchZoomSession(context, processor, (ZoomIDScanProcessor)null, "");
    }

    public static void createAndLaunchZoomSession(Context context, ZoomFaceMapProcessor processor, String sessionToken) {
        createAndLaunchZoomSession(context, processor, (ZoomIDScanProcessor)null, sessionToken);
    }

    public static void createAndLaunchZoomSession(Context context, ZoomFaceMapProcessor faceMapProcessor, ZoomIDScanProcessor idScanProcessor) {
        createAndLaunchZoomSession(context, faceMapProcessor, idScanProcessor, "");
    }

    /**
     * context must be an Activity; any other Context makes the cast throw ClassCastException.
     */
    public static void createAndLaunchZoomSession(Context context, ZoomFaceMapProcessor faceMapProcessor, ZoomIDScanProcessor idScanProcessor, String sessionToken) {
        Intent intent = new Intent(context, ZoomSessionActivity.class);
        if (sessionToken != null) {
            intent.putExtra("zoom.serverSessionToken", sessionToken);
        }

        // Each launch overwrites the processors of any earlier launch, storing null when no
        // ID-scan processor is given.
        ZoomSessionActivity.faceMapProcessor = faceMapProcessor;
        ZoomSessionActivity.idScanProcessor = idScanProcessor;
        ((Activity)context).startActivityForResult(intent, 1002);
    }

    /**
     * Returns null when the Intent lacks this extra.
     */
    public static ZoomSessionResult getZoomSessionResultFromActivityResult(@NonNull Intent activityResultIntent) {
        return (ZoomSessionResult) activityResultIntent.getParcelableExtra("zoomsdk.signup.sessionResult");
    }

    public static ZoomIDScanResult getZoomIDScanResultFromActivityResult(@NonNull Intent activityResultIntent) {
        return (ZoomIDScanResult) activityResultIntent.getParcelableExtra("zoomsdk.signup.idScanResult");
    }
}
