package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

/**
 * A surface view that maintains a specific aspect ratio
 */final class CameraSurfaceView extends SurfaceView {
  private int ratioWidth = 0;
  private int ratioHeight = 0;
  /**
   * Creates an instance with the given {@link Context}.
   */
  public CameraSurfaceView(Context context) {
    this(context, null);
  }

  public CameraSurfaceView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public CameraSurfaceView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
  }

  public final void setAspectRatio(final int width, final int height) {
    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("Size cannot be negative.");
    }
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
