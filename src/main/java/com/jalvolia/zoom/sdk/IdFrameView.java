/*
 * Draws an opaque capture-background overlay with a rounded-rectangle window cut through it and
 * outlined, plus a horizontal line near the bottom of the window when the ID type is a passport.
 * The constructor posts initPaints to run later on the main thread. Layout then computes the
 * window rectangle through updateFrame. onDraw draws the window only once setIDType has been
 * called and the paints and rectangle exist. Margin, corner radius and stroke width all scale with
 * screen width relative to 340 dp, with aspect ratio relative to 16:9 and with the customization's
 * frame size ratio.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

class IdFrameView
extends View {
    /**
     * Y of the passport divider line, five sixths of the way down the frame; it is set together
     * with frameRect in updateFrame.
     */
    private float strokeY;
    private int strokeWidthPx;
    private RectF frameRect;
    private int cornerRadius;
    Paint strokePaint;
    private Paint clearPaint;
    /**
     * Stays false until setIDType is called, so until then onDraw paints only the background with
     * no window.
     */
    private boolean idTypeSet = false;
    /**
     * Lets getFrameRect compute the frame at most once on its own, while onLayout recomputes it
     * every time.
     */
    private boolean laidOut = false;
    private ZoomIDType idType = ZoomIDType.ID_CARD;
    Context context;

    public IdFrameView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Paints are built on a later main-thread pass, so early draws may find them null and skip
        // the window.
        this.post(new Runnable(){

            @Override
            public final void run() {
                IdFrameView.initPaints(IdFrameView.this);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int backgroundColor = ZoomStyleHelper.getCaptureBackgroundColor(this.context);
        // Alpha is forced to 255 so the overlay is fully opaque whatever alpha the style color
        // carries.
        canvas.drawColor(Color.argb(255, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
        if (!this.idTypeSet) return;
        if (this.frameRect == null) return;
        if (this.clearPaint == null) return;
        if (this.strokePaint == null) return;
        float radius = this.cornerRadius;
        // The CLEAR fill makes the window pixels transparent in the view's layer, so whatever lies
        // beneath this view shows through; the stroke is then drawn on top of the cut edge.
        canvas.drawRoundRect(this.frameRect, radius, radius, this.clearPaint);
        canvas.drawRoundRect(this.frameRect, radius, radius, this.strokePaint);
        // Only passports get the extra full-width line at strokeY.
        if (this.idType != ZoomIDType.PASSPORT) return;
        float left = this.frameRect.left;
        canvas.drawLine(left, this.strokeY, left + this.frameRect.width(), this.strokeY, this.strokePaint);
    }

    public void setIDType(ZoomIDType zoomIDType) {
        this.idType = zoomIDType;
        this.idTypeSet = true;
        // postInvalidate lets this be called from threads other than the main one.
        this.postInvalidate();
    }

    /**
     * Returns the cached window, or computes it once from the current view size if no layout has
     * produced one yet.
     */
    public final RectF getFrameRect() {
        if (this.frameRect != null) return this.frameRect;
        this.updateFrame(false);
        return this.frameRect;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Forced so every layout pass rebuilds frameRect and strokeY from the new size.
        this.updateFrame(true);
    }

    private void updateFrame(boolean force) {
        if (this.laidOut && !force) {
            return;
        }
        this.laidOut = true;
        int width = this.getWidth();
        int height = this.getHeight();
        float baseMargin = DimensionUtils.dpToPx(20);
        float scale = ScreenMetrics.getAspectRatio() / 1.7777778F;
        // Example: if getAspectRatio returns 1.7777778 on a screen exactly 340 dp wide, both scale
        // terms are 1, so the margin is the 20 dp base times sizeRatio, rounded to whole pixels.
        float margin = Math.round(baseMargin * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * scale)
                * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
        float viewWidth = width;
        float viewHeight = height;
        // The frame height is 0.632 of its width, centered vertically.
        float verticalInset = (viewHeight - (viewWidth - margin * 2.0F) * 0.632F) / 2.0F;
        this.frameRect = new RectF();
        this.frameRect.set(margin, verticalInset, viewWidth - margin, viewHeight - verticalInset);
        RectF rectF = this.frameRect;
        // Example: a 1000 x 1600 view with a 50 px margin gives a 900 x 568.8 frame starting at y
        // 515.6, so strokeY = 515.6 + round(473.98) = 989.6.
        this.strokeY = rectF.top + Math.round(rectF.height() * 0.8333F);
    }

    static void initPaints(IdFrameView view) {
        int captureFrameCornerRadius = ZoomSDK.currentCustomization.idScanCustomization.captureFrameCornerRadius;
        // -1 means unset and falls back to a radius of 12 before scaling.
        float radius = captureFrameCornerRadius == -1 ? 12 : captureFrameCornerRadius;
        float radiusScale = ScreenMetrics.getAspectRatio() / 1.7777778F;
        view.cornerRadius = Math.round(DimensionUtils.dpToPx(Math.round(radius
                * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * radiusScale))) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
        int captureFrameStrokeWidth = ZoomSDK.currentCustomization.idScanCustomization.captureFrameStrokeWidth;
        if (captureFrameStrokeWidth == -1) {
            captureFrameStrokeWidth = 2;
        }
        // An explicit 0 keeps the stroke at zero, while any other width is held to at least 1
        // after scaling and rounding, so a thin outline never rounds away.
        int minStrokeWidth = captureFrameStrokeWidth == 0 ? 0 : 1;
        float strokeWidth = captureFrameStrokeWidth;
        float strokeScale = ScreenMetrics.getAspectRatio() / 1.7777778F;
        view.strokeWidthPx = Math.round(DimensionUtils.dpToPx(Math.max(minStrokeWidth,
                Math.round(strokeWidth * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * strokeScale))))
                * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        view.clearPaint.setStyle(Paint.Style.FILL);
        view.clearPaint.setAlpha(0);
        view.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The view ends with a hardware layer, an offscreen buffer in which the CLEAR fill yields
        // transparent pixels.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        view.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        view.strokePaint.setStyle(Paint.Style.STROKE);
        view.strokePaint.setStrokeWidth(Math.round(view.strokeWidthPx));
        view.strokePaint.setColor(ZoomStyleHelper.getCaptureFrameStrokeColor(view.context));
    }

}
