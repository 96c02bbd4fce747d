/*
 * Runs a looping slideshow of the retry-screen images inside a frame with rounded corners and a
 * border, using two stacked ImageViews. Every image is decoded into a RoundedBitmapDrawable up
 * front. advance loads the next image into whichever view is hidden, while scheduleNext repeats on
 * a main-thread Handler, fading the hidden view in and queuing advance for the moment the fade
 * ends. primaryShown tracks which view is visible. startSlideshow begins the cycle and cancel
 * removes every pending step.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.util.Random;

/** Slideshow of images shown on the retry screen, cross-fading between two image views. */
class RetryCallbacks extends FrameLayout {

  /** When in active transition between two images, how much time that transition takes. */
  private long animationDurationMs = 800;

  /** All of the image frames of the animation. */
  private RoundedBitmapDrawable[] drawables = new RoundedBitmapDrawable[0];
  /**
   * Image resource ids in display order, possibly shuffled, kept parallel to drawables.
   */
  private int[] resourceIds = new int[0];
  /**
   * The index within the {@link #resourceIds} and {@link #drawables}, which is currently being
   * shown.
   */
  private int currentIndex = 0;
  /** Schedules the slideshow steps on the main thread. */
  private Handler handler;
  private ImageView primaryImage;
  private ImageView secondaryImage;
  /**
   * True while primaryImage is the visible view; crossFade flips it.
   */
  private boolean primaryShown;
  /**
   * Makes the first scheduleNext skip the fade and wait only half the interval.
   */
  private boolean firstFrame = true;

  public RetryCallbacks(Context context) {
    super(context);
    init(context);
  }

  public RetryCallbacks(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public RetryCallbacks(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    // With no images, no handler or image views are created and resourceIds stays empty, so
    // startSlideshow returns at once.
    if (ZoomStyleHelper.getRetrySlideshowImages().length == 0) {
      return;
    }
    handler = new Handler(Looper.getMainLooper());
    primaryImage = new ImageView(context);
    secondaryImage = new ImageView(context);
    primaryImage.setAlpha(1f);
    secondaryImage.setAlpha(0f);
    primaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    primaryImage.setAdjustViewBounds(true);
    secondaryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    secondaryImage.setAdjustViewBounds(true);
    primaryShown = true;
    addView(primaryImage);
    addView(secondaryImage);
    // The rounded clipping below relies on outline APIs available from API 21.
    if (Build.VERSION.SDK_INT >= 21) {
      GradientDrawable shapeDrawable = new GradientDrawable();
      shapeDrawable.setCornerRadius(
          DimensionUtils.dpToPx(
              (int)
                  (ZoomStyleHelper.getRetryImageCornerRadius()
                      * ZoomSDK.currentCustomization.frameCustomization.sizeRatio)));
      // A non-zero border never goes below 1 dp: width 1 with sizeRatio 0.6 truncates to 0 and is
      // raised to 1, while a configured 0 stays 0.
      shapeDrawable.setStroke(
          (int)
              DimensionUtils.dpToPx(
                  Math.max(
                      ZoomStyleHelper.getRetryImageBorderWidth() == 0 ? 0 : 1,
                      (int)
                          (ZoomStyleHelper.getRetryImageBorderWidth()
                              * ZoomSDK.currentCustomization.frameCustomization.sizeRatio))),
          ZoomStyleHelper.getRetryImageBorderColor(context));
      shapeDrawable.setColor(Color.TRANSPARENT);
      setBackground(shapeDrawable);
      // Clips both image views to the rounded background outline.
      setClipToOutline(true);
      setOutlineProvider(ViewOutlineProvider.BACKGROUND);
    }
    prepareImages();
  }

  private void prepareImages() {
    if (ZoomSDK.currentCustomization.guidanceCustomization.enableRetryScreenSlideshowShuffle) {
      // Shuffle images
      int[] images = ZoomStyleHelper.getRetrySlideshowImages();
      Random random = new Random();
      // Each position swaps with a random position, possibly itself, in the array returned by
      // getRetrySlideshowImages.
      for (int originalPosition = 0; originalPosition < images.length; originalPosition++) {
        int changePosition = random.nextInt(images.length);
        int currentCapture = images[changePosition];
        images[changePosition] = images[originalPosition];
        images[originalPosition] = currentCapture;
      }
      resourceIds = images;
    } else {
      resourceIds = ZoomStyleHelper.getRetrySlideshowImages();
    }
    drawables = new RoundedBitmapDrawable[resourceIds.length];
    for (int i = 0; i < resourceIds.length; i++) {
      Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceIds[i]);
      RoundedBitmapDrawable roundedBitmapDrawable =
          RoundedBitmapDrawableFactory.create(getResources(), bitmap);
      drawables[i] = roundedBitmapDrawable;
    }
    // currentIndex is 0 here, so the first image is visible as soon as the view is built.
    RoundedBitmapDrawable firstDrawable = drawables[currentIndex];
    primaryImage.setImageDrawable(firstDrawable);
  }

  final void startSlideshow() {
    if (resourceIds.length == 0) {
      return;
    }
    // Resetting the index and firstFrame makes a restart behave like the first run.
    currentIndex = 0;
    firstFrame = true;
    // The first scheduleNext does no fade and only posts the next step; advance then loads image 1
    // into the hidden view so it is ready for that fade.
    scheduleNext();
    advance();
  }

  final void cancel() {
    if (handler != null) {
      // After this, no posted scheduleNext or advance runs.
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
  }

  private void advance() {
    // Wraps around: with 3 images, index 2 goes back to 0.
    int nextIndex = currentIndex == drawables.length - 1 ? 0 : currentIndex + 1;
    currentIndex = nextIndex;
    RoundedBitmapDrawable drawable = drawables[nextIndex];
    // Writes to the hidden view, so the change only appears when the next fade brings that view
    // in.
    if (primaryShown) {
      secondaryImage.setImageDrawable(drawable);
    } else {
      primaryImage.setImageDrawable(drawable);
    }
  }

  private void crossFade() {
    if (primaryShown) {
      secondaryImage.animate().alpha(1).setDuration(animationDurationMs);
      primaryImage.animate().alpha(0).setDuration(animationDurationMs);
    } else {
      secondaryImage.animate().alpha(0).setDuration(animationDurationMs);
      primaryImage.animate().alpha(1).setDuration(animationDurationMs);
    }
    primaryShown = !primaryShown;
    // Once the fade ends, the view just hidden gets the next image.
    handler.postDelayed(this::advance, animationDurationMs);
  }

  private void scheduleNext() {
    if (!firstFrame) {
      crossFade();
    }
    int slideshowInterval = ZoomSDK.currentCustomization.guidanceCustomization.retryScreenSlideshowInterval;
    if (firstFrame) {
      // With an interval of 3000 ms the first wait is 1500 ms and later waits are 3000 ms; 600 ms
      // halves to 300 and is raised to the 500 ms floor below.
      slideshowInterval /= 2;
      firstFrame = false;
    }
    slideshowInterval = Math.max(500, slideshowInterval);
    // A single image is shown with no repeating steps.
    if (resourceIds.length > 1) {
      handler.postDelayed(this::scheduleNext, slideshowInterval);
    }
  }
}
