package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The face oval over the camera: the area around the oval is covered, the oval itself is cut out
 * and outlined by the stroke. The oval grows when the user is to come closer and shrinks back.
 */
class BaseCustomView extends View {
    /** The oval and its stroke, cut out of the cover. */
    RectF outerOval;
    /** The oval itself. */
    RectF middleOval;
    /** The stroke's centre line. */
    RectF innerOval;
    /** Cuts the oval out of what was drawn below it. */
    Paint outerPaint;
    /** The oval's stroke. */
    Paint innerPaint;

    private float ovalScale = 1.0f;
    private boolean expanded = false;
    private boolean active = true;
    private ValueAnimator scaleAnimator;
    private ValueAnimator strokeAnimator;

    public BaseCustomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStyle(Paint.Style.STROKE);
        applyCustomization();
    }

    /** Rereads the stroke color and width and the oval size from the customization. */
    final void applyCustomization() {
        innerPaint.setColor(ZoomStyleHelper.getStrokeColor(getContext()));
        innerPaint.setStrokeWidth(ZoomStyleHelper.getStrokeWidth());
        updateLayout(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout(oldw != 0);
    }

    /** Places the oval, at its current scale, in the middle of the view. */
    final void updateLayout(boolean resized) {
        ZoomSize size = ZoomStyleHelper.getOvalSize();
        float sizeRatio = ZoomSDK.currentCustomization.frameCustomization.sizeRatio;
        float halfWidth = DimensionUtils.dpToPx(size.width) * sizeRatio * ovalScale / 2.0f;
        float halfHeight = DimensionUtils.dpToPx(size.height) * sizeRatio * ovalScale / 2.0f;
        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;
        float stroke = innerPaint.getStrokeWidth();
        middleOval = new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        outerOval = new RectF(middleOval);
        outerOval.inset(-stroke, -stroke);
        innerOval = new RectF(middleOval);
        innerOval.inset(-stroke / 2.0f, -stroke / 2.0f);
        if (resized) {
            invalidate();
        }
    }

    final Rect getOvalRect() {
        Rect rect = new Rect();
        if (middleOval != null) {
            middleOval.round(rect);
        }
        return rect;
    }

    final int getOvalBottom() {
        return getTop() + (outerOval == null ? 0 : Math.round(outerOval.bottom));
    }

    final int getAvailableBottom() {
        return getBottom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (outerOval == null) {
            return;
        }
        canvas.drawColor(ZoomStyleHelper.getBackgroundColorArgb(getContext()));
        canvas.drawOval(outerOval, outerPaint);
        innerPaint.setAlpha(active ? 255 : 128);
        canvas.drawOval(innerOval, innerPaint);
    }

    /** An inactive oval draws its stroke at half strength. */
    final void setActive(boolean active) {
        this.active = active;
        invalidate();
    }

    final boolean isExpanded() {
        return expanded;
    }

    final void expand() {
        expanded = true;
        animateScale(1.2f);
    }

    final void shrink() {
        expanded = false;
        animateScale(1.0f);
    }

    private void animateScale(float target) {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        scaleAnimator = ValueAnimator.ofFloat(ovalScale, target);
        scaleAnimator.setDuration(400);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ovalScale = (Float) animation.getAnimatedValue();
                updateLayout(true);
            }
        });
        scaleAnimator.start();
    }

    /** Thickens the stroke for a moment, to tell the user to hold still. */
    final void showHoldSteady() {
        if (strokeAnimator != null && strokeAnimator.isRunning()) {
            return;
        }
        final float width = ZoomStyleHelper.getStrokeWidth();
        strokeAnimator = ValueAnimator.ofFloat(width, width * 2, width);
        strokeAnimator.setDuration(600);
        strokeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                innerPaint.setStrokeWidth((Float) animation.getAnimatedValue());
                updateLayout(true);
            }
        });
        strokeAnimator.start();
    }

    final void stopAnimations() {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        if (strokeAnimator != null) {
            strokeAnimator.cancel();
        }
    }

    /** Fades the oval out, then runs done. A successful session fades out more slowly. */
    final void animateOut(final Runnable done, boolean success) {
        animate().alpha(0).setDuration(success ? 500 : 300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                done.run();
            }
        }).start();
    }
}
