package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

/**
 * A texture view that keeps the aspect ratio of the camera's preview.
 */
final class AutoFitTextureView extends TextureView {
  private int ratioWidth = 0;
  private int ratioHeight = 0;

  AutoFitTextureView(Context context) {
    super(context);
  }

  final void setAspectRatio(final int width, final int height) {
    this.ratioWidth = width;
    this.ratioHeight = height;
    requestLayout();
  }

  @Override
  protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    final int width = View.MeasureSpec.getSize(widthMeasureSpec);
    final int height = View.MeasureSpec.getSize(heightMeasureSpec);
    if (this.ratioWidth != 0 && this.ratioHeight != 0) {
      // Height follows the measured width at the configured ratio
      this.setMeasuredDimension(width, this.ratioHeight * width / this.ratioWidth);
      return;
    }
    this.setMeasuredDimension(width, height);
  }
}
