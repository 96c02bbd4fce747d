package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

/**
 * A surface view that maintains a specific aspect ratio
 */final class CameraSurfaceView extends SurfaceView {
  private int x = 0;
  private int y = 0;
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
    this.x = width;
    this.y = height;
    requestLayout();
  }

  @Override
  protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    final int width = View.MeasureSpec.getSize(widthMeasureSpec);
    final int height = View.MeasureSpec.getSize(heightMeasureSpec);
    if (this.x != 0 && this.y != 0) {
      // Height follows the measured width at the configured ratio
      this.setMeasuredDimension(width, this.y * width / this.x);
      return;
    }
    this.setMeasuredDimension(width, height);
  }
}
