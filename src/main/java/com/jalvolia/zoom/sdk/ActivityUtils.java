package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.jalvolia.zoom.sdk.libs.ArrayMixer;

import java.lang.ref.WeakReference;

/** Base class for the camera views that deliver frames to a {@link LivenessSession}. */
abstract class ActivityUtils implements ZoomEncryptStrings {
// Values mixed into every character produced by decryptString.
private static char xorChar;
private static int xorInt;
private static long xorLong;

static {
  resetKeys();
}

public abstract void onPause();

protected abstract void onMessageShown();

protected abstract void onFaceFound();

// Prompts this camera to report its frames to the provided {@link FrameCallback}.
abstract void setFrameListener(FrameCallback callback);

abstract void setActive(boolean active);

// Session this camera is attached to.
@NonNull
protected WeakReference<LivenessSession> sessionRef = new WeakReference<>(null);

final private LivenessSession.SessionListener faceListener =
    new EmptyCallbacks() {
      private Boolean notified = false;

      @Override
      public final void onStillComputing(ProcessingResult progress, FeedbackState lastFeedback) {
        if (!notified && lastFeedback != FeedbackState.FACE_NOT_FOUND) {
          notified = true;
          onFaceFound();
        }
      }
    };

final private LivenessSession.ViewListener messageListener =
    new EmptyMessageCallbacks() {
      private Boolean notified = false;

      @Override
      public final void onExpressionChanged(ExpressionStatus status) {
        if (!notified && status != ExpressionStatus.SHOULD_NOT_SHOW_MESSAGE_PHOENIX_IS_PROCESSING) {
          notified = true;
          onMessageShown();
        }
      }
    };

  abstract void onTouch(MotionEvent event, ViewGroup viewGroup);

/**
 * Allows this camera to specify what view should be displayed in the {@link LivenessSession}.
 *
 * @return instance of the {@link View} which should contain a camera preview.
 */
public abstract View getView();

abstract void onStart();

// Notifies this source that the given session is starting.
final void attach(LivenessSession session) {
  this.sessionRef = new WeakReference<>(session);
  if (ZoomSDK.currentCustomization.enableExpressionMessages) {
    session.addViewListener(messageListener);
  }
  session.addSessionListener(faceListener);
}

// Interface for managing frame callbacks.
interface FrameCallback {

  // Notifies the listener that a frame is available.
  void onFrame(byte[] data, int rotation);
}

static boolean legacyMode = false;
static String resolutionText = "";
/**
 * Creates the camera view best suited to this device and adds it to the target.
 *
 * @param legacy whether to force the legacy camera view.
 * @return the created camera.
 * @throws CameraException if the camera view cannot be chosen.
 */
public static ActivityUtils create(ViewGroup target, Activity activity, boolean legacy)
    throws CameraException {
  legacyMode = legacy;
  previewSize = null;
  loadPreviewSize(activity);
  ActivityUtils camera;
  if (!legacy && isModernDevice()) {
    camera = new Camera2View();
  } else if (legacy) {
    camera = new CameraPreview(activity);
  } else if (useCompatView(activity)) {
    camera = new Camera2Preview(activity);
  } else {
    camera = new CameraPreview(activity);
  }
  View view = camera.getView();
  target.addView(view);
  RelativeLayout.LayoutParams params =
      new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
  params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
  view.setLayoutParams(params);
  if(Build.VERSION.SDK_INT < 24){
	
  view.setBackgroundColor(Color.TRANSPARENT);
  }

  return camera;
}

private static Boolean isModernDevice() {
  try {
    return Camera2View.isAvailable();
  } catch (Throwable ignored) {
  }
  return false;
}

static Boolean useCompatView(Context context) throws CameraException {
  // Listed device models and API levels below 23 never use this view.
  if (Build.MODEL.contains(decryptString("", '\ueea4', 0, "", "\0\0\0\0").intern())
      || Build.MODEL.contains(decryptString("", '\0', 1156842281, "", "\0\0\0\0").intern())
      || Build.MODEL.contains(decryptString("", '\0', -1411112003, "", "\0\0\0\0").intern())
      || Build.MODEL.contains(decryptString("", '\0', -1185843955, "", "\0\0\0\0").intern())
      || Build.MODEL.contains(decryptString("", '\0', -1997549420, "", "\0\0\0\0").intern())
      || Build.MODEL.contains(decryptString("", '\0', -1471424524, "", "\0\0\0\0").intern())
      || Build.MODEL.contains(decryptString("", '\0', -279697851, "", "\0\0\0\0").intern())
      || Build.MODEL.contains(decryptString("", '\0', 596585280, "", "\0\0\0\0").intern())
      || Build.MODEL.contains(decryptString("", '\0', 2144499450, "", "\0\0\0\0").intern())
      || Build.VERSION.SDK_INT < 23) {
    return false;
  } else {
    return Camera2Preview.isLimitedHardware(context);
  }
}

static float previewAspect = 0;

static float getDisplayScale(Activity activity) throws CameraException {
  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
    return CameraPreview.getPreviewAspect();
  } else {
    return Camera2Preview.getAspectRatio(activity);
  }
}

static float targetAspect = 1.7f;
// The preview size chosen for the current camera.
static ZoomSize previewSize = null;

// Chooses the preview size once; later calls keep the stored result.
static synchronized void loadPreviewSize(Context activity) {
  if (previewSize == null) {
    try {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || legacyMode) {
        previewSize = CameraPreview.chooseBestPreviewSize();
      } else {
        previewSize = Camera2Preview.chooseOutputSize(activity);
      }
      targetAspect = (float) previewSize.width / previewSize.height;
    } catch (Exception ignored) {
    }
  }
}

// Whether the activity is finishing or already destroyed.
static boolean isClosing(Activity activity) {
  return activity.isFinishing() || activity.isDestroyed();
}

// Returns an object identifying the settings of the user's current camera.
static synchronized ZoomSize getPreviewSize() {
  return previewSize;
}

private static String decryptString(String hexEncoded, char key2, int key1, String domain, String keyB){
    char[] key = keyB.toCharArray();
    char[] encrypted = domain.toCharArray();
    char[] seed = hexEncoded.toCharArray();
    seed[0] = (char) (key2 ^ seed[0]);
    key[2] += (char) key1;
    int length = encrypted.length;
    char[] decrypted = new char[length];
    for (int i = 0; i < length; i++) {
      ArrayMixer.mix(seed, key, i);
      decrypted[i] = (char) (encrypted[i] ^ seed[(i + 3) % 4] ^ xorLong ^ xorInt ^ xorChar);
    }
    return new String(decrypted);
  }


static void resetKeys(){
    xorChar = '\ufcce';
    xorInt = 0;
    xorLong = 0L;
  }
}
