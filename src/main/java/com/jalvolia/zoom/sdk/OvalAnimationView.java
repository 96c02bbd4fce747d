/*
 * Paints a full-view background, either a style drawable or an opaque style color. Once drawing
 * has started, it also draws the three ovals inherited from BaseCustomView through a translation
 * matrix. slideIn shifts the matrix right by the scaled screen width and animates it back to zero
 * over 800 ms; startDrawing shows the ovals where the matrix already puts them. onLayout creates
 * and sizes the background drawable and asks the base class to update its layout when the width
 * changes after the first layout. The fill paint for the middle oval is built on a pass posted
 * from the constructor.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class OvalAnimationView
extends BaseCustomView {
    public Paint fillPaint;
    /**
     * Translation applied to the ovals; only slideIn changes it, and only along x.
     */
    private Matrix matrix = new Matrix();
    /**
     * Scratch buffer for reading the matrix, where index 2 holds the x translation.
     */
    private float[] matrixValues = new float[9];
    private float translateX = 0.0f;
    private float deltaX = 0.0f;
    /**
     * Gates oval drawing and is set by slideIn or startDrawing.
     */
    private boolean started = false;
    Context context;
    /**
     * -1 means no layout has happened yet, so the first layout skips updateLayout.
     */
    private int lastWidth = -1;
    Drawable backgroundDrawable;

    public OvalAnimationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.post(new Runnable(){

            @Override
            public final void run() {
                OvalAnimationView.initFillPaint(OvalAnimationView.this);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = this.backgroundDrawable;
        if (drawable != null) {
            drawable.draw(canvas);
            // Ovals wait until drawing has started and until the base-class ovals and paints and
            // the posted fill paint all exist.
            if (this.started && this.outerOval != null && this.innerOval != null && this.middleOval != null
                    && this.fillPaint != null && this.outerPaint != null && this.innerPaint != null) {
                // Concatenated after the background is drawn, so only the ovals move and the
                // drawable stays put.
                canvas.concat(this.matrix);
                canvas.drawOval(this.outerOval, this.outerPaint);
                canvas.drawOval(this.middleOval, this.fillPaint);
                canvas.drawOval(this.innerOval, this.innerPaint);
            }
            return;
        }
        // Fallback used only before the first layout has created the drawable.
        int backgroundColor = ZoomStyleHelper.getBackgroundColorArgb(this.context);
        canvas.drawColor(Color.argb(255, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
    }

    public final void slideIn() {
        this.started = true;
        float f = (float)this.getResources().getDisplayMetrics().widthPixels * ZoomSDK.currentCustomization.frameCustomization.sizeRatio;
        this.translateX = f;
        this.matrix.setTranslate(f, 0.0f);

        // Slides the ovals in from the right edge back to their resting position.
        final class SlideInAnimation implements ValueAnimator.AnimatorUpdateListener, Runnable {
            @Override
            public final void run() {
                // Animates from translateX to 0, but the listener reads only the animated
                // fraction, not the value.
                ValueAnimator valueAnimator = ObjectAnimator.ofFloat(new float[]{OvalAnimationView.this.translateX, 0.0f});
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                valueAnimator.setDuration(800L);
                valueAnimator.addUpdateListener(this);
                valueAnimator.start();
            }

            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (OvalAnimationView.this.matrix == null) {
                    return;
                }
                OvalAnimationView.this.matrix.getValues(OvalAnimationView.this.matrixValues);
                // Distance the matrix has already moved left from the start offset.
                float remaining = OvalAnimationView.this.translateX - OvalAnimationView.this.matrixValues[2];
                float travelled = valueAnimator.getAnimatedFraction() * OvalAnimationView.this.translateX;
                // Moves by the gap between the target travel and the actual travel, leaving the x
                // translation at translateX × (1 − fraction): with translateX 1000 at fraction 0.3
                // it lands on 700, and fraction 1 lands exactly on 0 even if frames were skipped.
                OvalAnimationView.this.deltaX = -(travelled - remaining);
                OvalAnimationView.this.matrix.postTranslate(OvalAnimationView.this.deltaX, 0.0f);
                OvalAnimationView.this.postInvalidateOnAnimation();
            }
        }
        // Posted so the animator starts on the main thread after the start offset is in place.
        this.post(new SlideInAnimation());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = this.getWidth();
        // Runs only when the width changes; the drawable is created once and then resized on each
        // change.
        if (width != this.lastWidth) {
            if (this.backgroundDrawable == null) {
                this.backgroundDrawable = ZoomStyleHelper.getBackgroundDrawable(this.context);
                this.backgroundDrawable.setAlpha(255);
            }
            this.backgroundDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
            if (this.lastWidth != -1) {
                this.updateLayout(true);
            }
            this.lastWidth = width;
        }
    }

    /**
     * Shows the ovals at the matrix's current offset, which is none unless slideIn has run.
     */
    public final void startDrawing() {
        this.started = true;
        this.postInvalidate();
    }

    /**
     * Called from the constructor's posted runnable, and until it runs onDraw skips the ovals.
     */
    static void initFillPaint(OvalAnimationView view) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        view.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        view.fillPaint.setStyle(Paint.Style.FILL);
        view.fillPaint.setColor(ZoomStyleHelper.getReadyOvalFillColor(view.context));
    }
}
