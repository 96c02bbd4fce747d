/*
 * Turns the SDK's customization settings into concrete pixel sizes, colors, drawable IDs and
 * widget styling. Most getters read ZoomSDK.currentCustomization when ZoomSDK.hasCustomization()
 * is true and ZoomSDK.defaults otherwise, but several values come only from defaults, such as
 * border widths, radii, background colors and the force-opaque flags. An int color setting may
 * hold either a packed ARGB value or a resource ID; resolveColorKind tells the two apart, and
 * resolveColor and the apply methods branch on its answer before touching a view or drawable.
 * Sizes share one scale factor built from the screen width and aspect ratio, and -1 in a size
 * setting selects a built-in default. All state is static and shared, so each result reflects
 * whatever the customization objects hold at the moment of the call.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 Class used internally to help style widgets within the SDK.
 */
final class ZoomStyleHelper {
    /**
     * The two ways an int color setting is read: as an Android resource ID that must be looked up,
     * or as a packed ARGB value used as it is. Only resolveColorKind produces these values.
     */
    enum Code { COLOR, RESOURCE }

    // Sizes are scaled relative to a 340-unit wide reference screen and a 16:9 aspect ratio.
    @NonNull
    static ZoomSize getOvalSize() {
        // The feedback size comes only from defaults. When it is null, a built-in height of 60 and
        // a computed width are used instead.
        ZoomSize size = ZoomSDK.defaults.feedbackCustomization.size;
        int height = size == null ? 60 : size.height;
        int width;
        if (size == null) {
            // Default width: the value DimensionUtils.scaleForWidth gives for the full screen
            // width, minus 40 reference units scaled by the same width-and-aspect factor used for
            // heights and borders, then rounded.
            width = Math.round(DimensionUtils.scaleForWidth(Resources.getSystem().getDisplayMetrics().widthPixels) - Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (ScreenMetrics.getAspectRatio() / 1.7777778F) * 40.0F);
        } else {
            // A custom width is used exactly as given, without scaling, while the height below is
            // scaled in both cases.
            width = size.width;
        }
        // Height is always multiplied by the shared scale factor; with a factor of 1.5 the default
        // height of 60 becomes 90.
        return new ZoomSize(
                width,
                Math.round(height * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (ScreenMetrics.getAspectRatio() / 1.7777778F)))
        );
    }

    /**
     * Scales the frame border width, where -1 selects the default of 2.
     */
    static int getFrameBorderWidth() {
        int borderWidth = ZoomSDK.defaults.frameCustomization.borderWidth;
        if (borderWidth == -1) {
            borderWidth = 2;
        }
        // A width of 0 stays 0, but any other width is floored at 1 pixel, so rounding never makes
        // a requested border vanish. For example, 1 times a factor of 0.3 rounds to 0 and is
        // raised back to 1.
        int minimumWidth = borderWidth == 0 ? 0 : 1;
        return Math.max(minimumWidth, Math.round(borderWidth * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (ScreenMetrics.getAspectRatio() / 1.7777778F))));
    }

    /**
     * Same scheme as getFrameBorderWidth, with a default of 1 for the retry screen image border.
     */
    static int getRetryImageBorderWidth() {
        int borderWidth = ZoomSDK.defaults.guidanceCustomization.retryScreenImageBorderWidth;
        if (borderWidth == -1) {
            borderWidth = 1;
        }
        int minimumWidth = borderWidth == 0 ? 0 : 1;
        return Math.max(minimumWidth, Math.round(borderWidth * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (ScreenMetrics.getAspectRatio() / 1.7777778F))));
    }

    /**
     * Same scheme with a default of 0, so buttons have no border unless one is set; a width of 0
     * also keeps the minimum at 0.
     */
    static int getButtonBorderWidth() {
        int borderWidth = ZoomSDK.defaults.guidanceCustomization.buttonBorderWidth;
        if (borderWidth == -1) {
            borderWidth = 0;
        }
        int minimumWidth = borderWidth == 0 ? 0 : 1;
        return Math.max(minimumWidth, Math.round(borderWidth * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (ScreenMetrics.getAspectRatio() / 1.7777778F))));
    }

    /**
     * Secondary button border from the ID scan settings; -1 maps to 0, as for the primary button.
     */
    static int getSecondaryButtonBorderWidth() {
        int borderWidth = ZoomSDK.defaults.idScanCustomization.buttonBorderWidth;
        if (borderWidth == -1) {
            borderWidth = 0;
        }
        int minimumWidth = borderWidth == 0 ? 0 : 1;
        return Math.max(minimumWidth, Math.round(borderWidth * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (ScreenMetrics.getAspectRatio() / 1.7777778F))));
    }

    /**
     * Capture screen text background border, scaled by the same rule with a default of 0.
     */
    static int getCaptureTextBackgroundBorderWidth() {
        int borderWidth = ZoomSDK.defaults.idScanCustomization.captureScreenTextBackgroundBorderWidth;
        if (borderWidth == -1) {
            borderWidth = 0;
        }
        int minimumWidth = borderWidth == 0 ? 0 : 1;
        return Math.max(minimumWidth, Math.round(borderWidth * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (ScreenMetrics.getAspectRatio() / 1.7777778F))));
    }

    /**
     * Review screen counterpart of getCaptureTextBackgroundBorderWidth, with the same default of
     * 0.
     */
    static int getReviewTextBackgroundBorderWidth() {
        int borderWidth = ZoomSDK.defaults.idScanCustomization.reviewScreenTextBackgroundBorderWidth;
        if (borderWidth == -1) {
            borderWidth = 0;
        }
        int minimumWidth = borderWidth == 0 ? 0 : 1;
        return Math.max(minimumWidth, Math.round(borderWidth * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (ScreenMetrics.getAspectRatio() / 1.7777778F))));
    }

    /**
     * Oval stroke width, default 6, scaled with the 1-pixel floor for any non-zero width.
     */
    static int getStrokeWidth() {
        int borderWidth = ZoomSDK.defaults.ovalCustomization.strokeWidth;
        if (borderWidth == -1) {
            borderWidth = 6;
        }
        int minimumWidth = borderWidth == 0 ? 0 : 1;
        return Math.max(minimumWidth, Math.round(borderWidth * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (ScreenMetrics.getAspectRatio() / 1.7777778F))));
    }

    /**
     * Progress stroke of the oval, default 6. It is read from its own setting, so it may differ
     * from the plain stroke width.
     */
    static int getProgressStrokeWidth() {
        int borderWidth = ZoomSDK.defaults.ovalCustomization.progressStrokeWidth;
        if (borderWidth == -1) {
            borderWidth = 6;
        }
        int minimumWidth = borderWidth == 0 ? 0 : 1;
        return Math.max(minimumWidth, Math.round(borderWidth * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (ScreenMetrics.getAspectRatio() / 1.7777778F))));
    }

    /**
     * Corner radii use the same scale factor but have no 1-pixel floor, so a small radius on a
     * narrow screen may round to 0. The ready screen default is 6.
     */
    static int getReadyTextBackgroundCornerRadius() {
        int customReadyScreenTextBackgroundCornerRadius = ZoomSDK.defaults.guidanceCustomization.readyScreenTextBackgroundCornerRadius;
        if (customReadyScreenTextBackgroundCornerRadius == -1) {
            customReadyScreenTextBackgroundCornerRadius = 6;
        }
        return Math.round(customReadyScreenTextBackgroundCornerRadius * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (ScreenMetrics.getAspectRatio() / 1.7777778F)));
    }

    static int getRetryImageCornerRadius() {
        // Below Lollipop no corner radius is returned at all, whatever the setting holds.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return 0;
        }

        // The default radius for the retry image is 10 reference units before scaling.
        int customRetryScreenImageCornerRadius = ZoomSDK.defaults.guidanceCustomization.retryScreenImageCornerRadius;
        if (customRetryScreenImageCornerRadius == -1) {
            customRetryScreenImageCornerRadius = 10;
        }
        return Math.round(customRetryScreenImageCornerRadius * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (ScreenMetrics.getAspectRatio() / 1.7777778F)));
    }

    /**
     * Capture screen text background radius, default 6, scaled like the other radii.
     */
    static int getCaptureTextCornerRadius() {
        int customCaptureScreenTextBackgroundCornerRadius = ZoomSDK.defaults.idScanCustomization.captureScreenTextBackgroundCornerRadius;
        if (customCaptureScreenTextBackgroundCornerRadius == -1) {
            customCaptureScreenTextBackgroundCornerRadius = 6;
        }
        return Math.round(customCaptureScreenTextBackgroundCornerRadius * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (ScreenMetrics.getAspectRatio() / 1.7777778F)));
    }

    /**
     * Review screen counterpart of getCaptureTextCornerRadius, with the same default of 6.
     */
    static int getReviewTextCornerRadius() {
        int customReviewScreenTextBackgroundCornerRadius = ZoomSDK.defaults.idScanCustomization.reviewScreenTextBackgroundCornerRadius;
        if (customReviewScreenTextBackgroundCornerRadius == -1) {
            customReviewScreenTextBackgroundCornerRadius = 6;
        }
        return Math.round(customReviewScreenTextBackgroundCornerRadius * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (ScreenMetrics.getAspectRatio() / 1.7777778F)));
    }

    /**
     * Primary button radius, default 8; with a scale factor of 1.25 that becomes 10 pixels.
     */
    static int getButtonCornerRadius() {
        int customButtonCornerRadius = ZoomSDK.defaults.guidanceCustomization.buttonCornerRadius;
        if (customButtonCornerRadius == -1) {
            customButtonCornerRadius = 8;
        }
        return Math.round(customButtonCornerRadius * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (ScreenMetrics.getAspectRatio() / 1.7777778F)));
    }

    /**
     * ID scan buttons use their own radius setting, with the same default of 8 as the primary
     * button.
     */
    static int getSecondaryButtonCornerRadius() {
        int customButtonCornerRadius = ZoomSDK.defaults.idScanCustomization.buttonCornerRadius;
        if (customButtonCornerRadius == -1) {
            customButtonCornerRadius = 8;
        }
        return Math.round(customButtonCornerRadius * (Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) * (ScreenMetrics.getAspectRatio() / 1.7777778F)));
    }

    /**
     * Classifies an int as a resource ID or a raw color by asking Resources to look it up. Any
     * value the lookup accepts counts as a resource; any exception, such as
     * Resources.NotFoundException for an unknown ID, counts as a plain color. Color.TRANSPARENT is
     * 0, which is never a valid resource ID, so it always classifies as COLOR.
     */
    @NonNull
    private static Code resolveColorKind(@NonNull Context context, int color) {
        TypedValue value = new TypedValue();

        try {
            // Passing true follows references, so a resource that aliases another one is also
            // accepted.
            context.getResources().getValue(color, value, true);
            return Code.RESOURCE;
        } catch (Exception e) {
            return Code.COLOR;
        }
    }

    /**
     * Returns a usable ARGB color either way: a resource ID is loaded through
     * ContextCompat.getColor, and a raw color is returned unchanged.
     */
    static int resolveColor(@NonNull Context context, int color) {
        switch (resolveColorKind(context, color)) {
            case RESOURCE:
                return ContextCompat.getColor(context, color);

            case COLOR:
                return color;
            // Only reached if Code gains another value; it also gives the switch a return on every
            // path.
            default:
                return color;
        }
    }

    /**
     * Image getters prefer the current customization when it sets a non-zero drawable ID, and
     * otherwise return the defaults' value, which may itself be 0.
     */
    static int getInactiveTorchImage() {
        if (ZoomSDK.hasCustomization()) {
            if (ZoomSDK.currentCustomization.idScanCustomization.inactiveTorchButtonImage != 0) {
                return ZoomSDK.currentCustomization.idScanCustomization.inactiveTorchButtonImage;
            }
        }
        return ZoomSDK.defaults.idScanCustomization.inactiveTorchButtonImage;
    }

    /**
     * Same precedence as getInactiveTorchImage, applied to the selection screen branding image.
     */
    static int getBrandingImage() {
        if (ZoomSDK.hasCustomization()) {
            if (ZoomSDK.currentCustomization.idScanCustomization.selectionScreenBrandingImage != 0) {
                return ZoomSDK.currentCustomization.idScanCustomization.selectionScreenBrandingImage;
            }
        }
        return ZoomSDK.defaults.idScanCustomization.selectionScreenBrandingImage;
    }

    /**
     * Same precedence, applied to the cancel button's custom image.
     */
    static int getCustomImage() {
        if (ZoomSDK.hasCustomization()) {
            if (ZoomSDK.currentCustomization.cancelButtonCustomization.customImage != 0) {
                return ZoomSDK.currentCustomization.cancelButtonCustomization.customImage;
            }
        }
        return ZoomSDK.defaults.cancelButtonCustomization.customImage;
    }

    /**
     * Same precedence, applied to the result screen's activity indicator image.
     */
    static int getActivityIndicatorImage() {
        if (ZoomSDK.hasCustomization()) {
            if (ZoomSDK.currentCustomization.resultScreenCustomization.customActivityIndicatorImage != 0) {
                return ZoomSDK.currentCustomization.resultScreenCustomization.customActivityIndicatorImage;
            }
        }
        return ZoomSDK.defaults.resultScreenCustomization.customActivityIndicatorImage;
    }

    /**
     * An empty array in the current customization counts as unset, so the defaults' slideshow list
     * is returned instead. The stored array reference itself is returned, so callers see and share
     * the same array.
     */
    static int[] getRetrySlideshowImages() {
        if (ZoomSDK.hasCustomization()) {
            if (ZoomSDK.currentCustomization.guidanceCustomization.retryScreenSlideshowImages.length != 0) {
                return ZoomSDK.currentCustomization.guidanceCustomization.retryScreenSlideshowImages;
            }
        }
        return ZoomSDK.defaults.guidanceCustomization.retryScreenSlideshowImages;
    }

    /**
     * Picks the ideal-zoom image in three tiers: the overrides setting, then the retry screen
     * setting, then a drawable found by name.
     */
    static int getIdealZoomImage(Context context) {
        int drawableId;
        // The defaults' override gates this tier: the current customization's override is only
        // consulted when the defaults already hold a non-zero one.
        if (ZoomSDK.defaults.guidanceCustomization.overrides.idealZoomImage != 0) {
            if (ZoomSDK.hasCustomization() && ZoomSDK.currentCustomization.guidanceCustomization.overrides.idealZoomImage != 0) {
                drawableId = ZoomSDK.currentCustomization.guidanceCustomization.overrides.idealZoomImage;
            } else {
                drawableId = ZoomSDK.defaults.guidanceCustomization.overrides.idealZoomImage;
            }
        } else if (ZoomSDK.defaults.guidanceCustomization.retryScreenIdealZoomImage != 0) {
            if (ZoomSDK.hasCustomization() && ZoomSDK.currentCustomization.guidanceCustomization.retryScreenIdealZoomImage != 0) {
                drawableId = ZoomSDK.currentCustomization.guidanceCustomization.retryScreenIdealZoomImage;
            } else {
                drawableId = ZoomSDK.defaults.guidanceCustomization.retryScreenIdealZoomImage;
            }
        } else {
            int ideal = R.drawable.zoom_internal_ideal;
            // Looks up a drawable named zoom_ideal in the host app's package. getIdentifier
            // returns 0 when no such drawable exists, and the SDK's own drawable is used then.
            int id = context.getResources().getIdentifier("zoom_ideal", "drawable", context.getPackageName());
            drawableId = id == 0 ? ideal : id;
        }

        return drawableId;
    }

    /**
     * The camera permissions image reads defaults only, never the current customization, and uses
     * the same name lookup fallback, here for zoom_camera.
     */
    static int getCameraPermissionsImage(Context context) {
        int drawableId;
        if (ZoomSDK.defaults.guidanceCustomization.overrides.cameraPermissionsScreenImage != 0) {
            drawableId = ZoomSDK.defaults.guidanceCustomization.overrides.cameraPermissionsScreenImage;
        } else if (ZoomSDK.defaults.guidanceCustomization.cameraPermissionsScreenImage != 0) {
            drawableId = ZoomSDK.defaults.guidanceCustomization.cameraPermissionsScreenImage;
        } else {
            int camera = R.drawable.zoom_internal_camera;
            int id = context.getResources().getIdentifier("zoom_camera", "drawable", context.getPackageName());
            drawableId = id == 0 ? camera : id;
        }
        return drawableId;
    }

    @ColorInt
    static int getCaptureFrameStrokeColor(Context context) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;
        int color = resolveColor(context, customization.idScanCustomization.captureFrameStrokeColor);
        return color;
    }

    @ColorInt
    static int getCaptureBackgroundColor(Context context) {
        // Whenever useDefaultBackgroundColor is set, the background is transparent.
        return resolveColor(context, ZoomSDK.useDefaultBackgroundColor ? Color.TRANSPARENT : ZoomSDK.defaults.idScanCustomization.captureScreenBackgroundColor);
    }

    /**
     * Frame border color from the active customization, resolved to ARGB.
     */
    @ColorInt
    static int getFrameBorderColor(@NonNull Context context) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;
        return resolveColor(context, customization.frameCustomization.borderColor);
    }

    /**
     * Sets a view's background from the frame background color, or transparent when
     * useDefaultBackgroundColor is on. A resource ID goes to setBackgroundResource, so it may name
     * a drawable as well as a color; the transparent value 0 classifies as a plain color and is
     * set directly.
     */
    static void applyBackground(@NonNull View view) {
        int background;
        if (ZoomSDK.useDefaultBackgroundColor) {
            background = Color.TRANSPARENT;
        } else {
            background = ZoomSDK.defaults.frameCustomization.backgroundColor;
        }

        switch (resolveColorKind(view.getContext(), background)) {
            case RESOURCE:
                view.setBackgroundResource(background);
                break;
            case COLOR:
                view.setBackgroundColor(background);
                break;
        }
    }

    /**
     * Recolors the whole drawable with the guidance foreground color. SRC_IN keeps the drawable's
     * own alpha, so transparent areas stay transparent while every visible pixel takes the
     * foreground color.
     */
    static void applyForegroundTint(@NonNull Context context, @NonNull Drawable drawable) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;
        int foregroundColor = resolveColor(context, customization.guidanceCustomization.foregroundColor);
        drawable.setColorFilter(foregroundColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Sets the guidance foreground color on a TextView, loading it first when it is a resource ID.
     */
    static void applyForegroundTextColor(@NonNull TextView view) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;

        switch (resolveColorKind(view.getContext(), customization.guidanceCustomization.foregroundColor)) {
            case RESOURCE:
                view.setTextColor(ContextCompat.getColor(view.getContext(), customization.guidanceCustomization.foregroundColor));
                break;
            case COLOR:
                view.setTextColor(customization.guidanceCustomization.foregroundColor);
                break;
        }
    }

    /**
     * A ready screen header color that resolves to 0, fully transparent black, is treated as unset
     * and replaced by the guidance foreground color.
     */
    @ColorInt
    static int getReadyHeaderTextColor(@NonNull Context context) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;
        int color =  resolveColor(context, customization.guidanceCustomization.readyScreenHeaderTextColor);

        if (color == 0) {
            return resolveColor(context, customization.guidanceCustomization.foregroundColor);
        } else {
            return color;
        }
    }

    @ColorInt
    static int getReadySubtextColor(@NonNull Context context) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;
        int color = resolveColor(context, customization.guidanceCustomization.readyScreenSubtextTextColor);

        if (color == 0) {
            return resolveColor(context, customization.guidanceCustomization.foregroundColor);
        } else {
            return color;
        }
    }

    @ColorInt
    static int getRetryHeaderTextColor(@NonNull Context context) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;
        int color = resolveColor(context, customization.guidanceCustomization.retryScreenHeaderTextColor);

        if (color == 0) {
            return resolveColor(context, customization.guidanceCustomization.foregroundColor);
        } else  {
            return color;
        }
    }

    @ColorInt
    static int getRetrySubtextColor(@NonNull Context context) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;
        int color = resolveColor(context, customization.guidanceCustomization.retryScreenSubtextTextColor);

        if (color == 0) {
            return resolveColor(context, customization.guidanceCustomization.foregroundColor);
        } else {
            return color;
        }
    }

    /**
     * Overlay background. Unlike applyBackground, a resource ID here is read as a color through
     * ContextCompat.getColor, so it has to name a color resource rather than a drawable.
     */
    static void applyPrimaryBackground(@NonNull View view) {
        int background;
        if (ZoomSDK.useDefaultBackgroundColor) {
            background = Color.TRANSPARENT;
        } else {
            background = ZoomSDK.defaults.overlayCustomization.backgroundColor;
        }

        switch (resolveColorKind(view.getContext(), background)) {
            case RESOURCE:
                view.setBackgroundColor(ContextCompat.getColor(view.getContext(), background));
                break;
            case COLOR:
                view.setBackgroundColor(background);
                break;
            // Not reached with the current Code values; it would leave the view transparent.
            default:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }

    /**
     * Guidance background. A resource ID is set with setBackgroundResource, so a gradient or shape
     * drawable can be used here.
     */
    static void applyBackgroundColors(@NonNull View view) {
        int background;
        if (ZoomSDK.useDefaultBackgroundColor) {
            background = Color.TRANSPARENT;
        } else {
            background = ZoomSDK.defaults.guidanceCustomization.backgroundColors;
        }
        switch (resolveColorKind(view.getContext(), background)) {
            case RESOURCE:
                view.setBackgroundResource(background);
                break;
            case COLOR:
                view.setBackgroundColor(background);
                break;
            default:
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }

    /**
     * The opacity rule for the stroke is read from defaults, even when a current customization
     * supplies the color itself.
     */
    @ColorInt
    static int getStrokeColor(@NonNull Context context) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;
        int color = customization.ovalCustomization.strokeColor;

        if (ZoomSDK.defaults.forceOpaqueStroke) {
            int tmp = resolveColor(context, color);
            // Keeps the RGB channels and forces alpha to 0xFF; 0x80FF0000 becomes 0xFFFF0000.
            return Color.argb(0xFF, Color.red(tmp), Color.green(tmp), Color.blue(tmp));
        }

        return resolveColor(context, color);
    }

    @ColorInt
    static int getReadyOvalFillColor(@NonNull Context context) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;
        return resolveColor(context, customization.guidanceCustomization.readyScreenOvalFillColor);
    }

    /**
     * Frame background color as ARGB. makeOpaqueGradient and getColorAlpha use it as the gradient
     * color before Android N.
     */
    @ColorInt
    static int getBackgroundColorArgb(@NonNull Context context) {
        int color;
        if (ZoomSDK.useDefaultBackgroundColor) {
            color = Color.TRANSPARENT;
        } else {
            color = ZoomSDK.defaults.frameCustomization.backgroundColor;
        }
        // When forced opaque, even the transparent default becomes solid: 0x00000000 turns into
        // 0xFF000000, opaque black.
        if (ZoomSDK.defaults.forceOpaqueBackground) {
            int tmp = resolveColor(context, color);
            return Color.argb(0xFF, Color.red(tmp), Color.green(tmp), Color.blue(tmp));
        }

        return resolveColor(context, color);
    }

    @ColorInt
    static int getRetryImageBorderColor(@NonNull Context context) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;
        return resolveColor(context, customization.guidanceCustomization.retryScreenImageBorderColor);
    }

    @ColorInt
    static int getRetryOvalStrokeColor(@NonNull Context context) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;

        return resolveColor(context, customization.guidanceCustomization.retryScreenOvalStrokeColor);
    }

    /**
     * Returns an opaque drawable for shapes, gradients and colors; a drawable resource of any
     * other type, such as a bitmap, is returned as it is. A plain color becomes a new
     * GradientDrawable with its alpha forced to 0xFF.
     */
    @NonNull
    static Drawable getBackgroundDrawable(@NonNull Context context) {
        int background;
        if (ZoomSDK.useDefaultBackgroundColor) {
            background = Color.TRANSPARENT;
        } else {
            // Reads the guidance background colors, which may name a drawable resource, not the
            // frame background.
            background = ZoomSDK.defaults.guidanceCustomization.backgroundColors;
        }
        switch (resolveColorKind(context, background)) {
            case RESOURCE:
                // When no drawable comes back, the ID is read as a color resource in the else
                // branch instead.
                if (ContextCompat.getDrawable(context, background) != null) {
                    // mutate gives this drawable its own state, so changing its alpha does not
                    // alter other drawables loaded from the same resource.
                    Drawable drawable = ContextCompat.getDrawable(context, background).mutate();

                    if (drawable instanceof ShapeDrawable) {
                        ((ShapeDrawable)drawable).getPaint().setAlpha(0xFF);
                        return drawable;
                    } else if (drawable instanceof GradientDrawable) {
                        // Gradients are handed to makeOpaqueGradient, whose result depends on the
                        // Android version.
                        return makeOpaqueGradient(context, (GradientDrawable)drawable);
                    } else if (drawable instanceof ColorDrawable) {
                        ((ColorDrawable)drawable).setAlpha(0xFF);
                        return drawable;
                    }

                    // A resource drawable of any other type, such as a bitmap, is used as it is.
                    return drawable;
                } else {
                    GradientDrawable drawable = new GradientDrawable();
                    int color = ContextCompat.getColor(context, background);
                    drawable.setColor(Color.argb(0xFF, Color.red(color), Color.green(color), Color.blue(color)));
                    return drawable;
                }
            // A plain color, including the transparent default, is handled after the switch.
            case COLOR:
            default:
                break;
        }

        GradientDrawable drawable = new GradientDrawable();
        int color = background;

        // The alpha is dropped here too, so the transparent default yields a solid black drawable.
        drawable.setColor(Color.argb(0xFF, Color.red(color), Color.green(color), Color.blue(color)));
        return drawable;
    }

    /**
     * Makes a gradient opaque in place and returns the same instance it was given.
     */
    @NonNull
    private static GradientDrawable makeOpaqueGradient(@NonNull Context context, @NonNull GradientDrawable drawable) {
        // GradientDrawable.getColors exists only from Android N, so older devices replace the
        // gradient with one solid color taken from the frame background.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            int argb = getBackgroundColorArgb(context);
            drawable.setColor(Color.argb(0xFF, Color.red(argb), Color.green(argb), Color.blue(argb)));
        } else {
            // Each stop is classified like any color setting and rebuilt with alpha 0xFF.
            int[] colors = drawable.getColors();

            if (colors != null) {
                for (int i = 0; i < colors.length; ++i) {
                    switch (resolveColorKind(context, colors[i])) {
                        case RESOURCE:
                            int resolved = ContextCompat.getColor(context, colors[i]);
                            colors[i] = Color.argb(0xFF, Color.red(resolved), Color.green(resolved), Color.blue(resolved));

                        case COLOR:
                            int color = colors[i];
                            colors[i] = Color.argb(0xFF, Color.red(color), Color.green(color), Color.blue(color));
                            break;
                    }
                }
            }

            // The edited array is handed back with setColors so the drawable draws with the opaque
            // stops.
            drawable.setColors(colors);
        }

        return drawable;
    }

    /**
     * Returns the alpha, from 0 to 255, of a color setting that may be a raw color, a color
     * resource or a drawable resource.
     */
    static int getColorAlpha(@NonNull Context context, int color) {
        switch (resolveColorKind(context, color)) {
            case RESOURCE:
                Drawable drawable = ContextCompat.getDrawable(context, color);

                if (drawable != null) {
                    // Shape drawables report the alpha of their paint.
                    if (drawable instanceof ShapeDrawable) {
                        return ((ShapeDrawable) drawable).getPaint().getAlpha();
                    } else if (drawable instanceof GradientDrawable) {
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                            // Before Android N the gradient's stops cannot be read, so the alpha
                            // of the frame background from getBackgroundColorArgb is used instead.
                            return (0xFF & (getBackgroundColorArgb(context) >> 24));
                        } else {
                            // From Android N the result is the integer mean of the stop alphas;
                            // stops with alphas 255 and 128 give 383 / 2 = 191.
                            int[]colors = ((GradientDrawable) drawable).getColors();
                            int alphaSum = 0;

                            if (colors != null) {
                                for (int i = 0; i < colors.length; ++i) {
                                    switch (resolveColorKind(context, colors[i])) {
                                        case RESOURCE:
                                            alphaSum += (ContextCompat.getColor(context, colors[i]) >> 24) & 0xFF;
                                            break;

                                        case COLOR:
                                            // The shift is arithmetic, so the 0xFF mask is needed
                                            // to strip the copied sign bits of an opaque color.
                                            alphaSum += (colors[i] >> 24) & 0xFF;
                                            break;
                                    }
                                }

                                return alphaSum / colors.length;
                            }
                        }
                    } else if (drawable instanceof ColorDrawable) {
                        return ((ColorDrawable)drawable).getAlpha();
                    }

                    // Other drawable types, and gradients whose stop array is null, count as fully
                    // opaque.
                    return 0xFF;
                } else {
                    // No drawable: the ID is read as a color resource and its top byte is taken.
                    return (0xFF & (ContextCompat.getColor(context, color) >> 24));
                }
            case COLOR:
                // For a raw color the alpha is the top byte; 0x80FFFFFF gives 128.
                return (color >> 24) & 0xFF;
            default:
                return 0xFF;
        }
    }

    /**
     * Alpha of the guidance background: 255 when forced opaque, 0 for the transparent default
     * because 0 classifies as a plain color, otherwise whatever getColorAlpha finds.
     */
    static int getBackgroundAlpha(@NonNull Context context) {
        if (ZoomSDK.defaults.forceOpaqueBackground) {
            return 0xFF;
        } else {
            if (ZoomSDK.useDefaultBackgroundColor) {
                return getColorAlpha(context, Color.TRANSPARENT);
            } else {
                return getColorAlpha(context, ZoomSDK.defaults.guidanceCustomization.backgroundColors);
            }
        }
    }

    /**
     * Same rule as getBackgroundAlpha, applied to the ID scan selection screen background.
     */
    static int getSelectionBackgroundAlpha(@NonNull Context context) {
        if (ZoomSDK.defaults.forceOpaqueBackground) {
            return 0xFF;
        } else {
            if (ZoomSDK.useDefaultBackgroundColor) {
                return getColorAlpha(context, Color.TRANSPARENT);
            } else {
                return getColorAlpha(context, ZoomSDK.defaults.idScanCustomization.selectionScreenBackgroundColors);
            }
        }
    }

    /**
     * Sets a view background with alpha forced to 0xFF, by the same type rules as
     * getBackgroundDrawable: shape and color drawables get full alpha, gradients go through
     * makeOpaqueGradient, other drawables are set unchanged, and raw or color resource colors lose
     * their alpha.
     */
    private static void applyBackgroundDrawable(@NonNull View view, int color) {
        switch (resolveColorKind(view.getContext(), color)) {
            case RESOURCE:
                if (ContextCompat.getDrawable(view.getContext(), color) != null) {
                    Drawable drawable = ContextCompat.getDrawable(view.getContext(), color).mutate();

                    if (drawable instanceof ShapeDrawable) {
                        ((ShapeDrawable)drawable).getPaint().setAlpha(0xFF);
                    } else if (drawable instanceof GradientDrawable) {
                        drawable = makeOpaqueGradient(view.getContext(), (GradientDrawable)drawable);
                    } else if (drawable instanceof ColorDrawable) {
                        ((ColorDrawable)drawable).setAlpha(0xFF);
                    }

                    view.setBackground(drawable);
                } else {
                    // No drawable came back, so the resource is read as a color and made opaque.
                    int colorCopy = ContextCompat.getColor(view.getContext(), color);
                    view.setBackgroundColor(Color.argb(0xFF, Color.red(colorCopy), Color.green(colorCopy), Color.blue(colorCopy)));
                }
                break;
            case COLOR:
                view.setBackgroundColor(Color.argb(0xFF, Color.red(color), Color.green(color), Color.blue(color)));
                break;
        }
    }

    /**
     * Result screen background, made opaque by applyBackgroundDrawable. With
     * useDefaultBackgroundColor on, the transparent default therefore becomes opaque black.
     */
    static void applyCaptureBackground(@NonNull View view) {
        int color;
        if (ZoomSDK.useDefaultBackgroundColor) {
            color = Color.TRANSPARENT;
        } else {
            color = ZoomSDK.defaults.resultScreenCustomization.backgroundColors;
        }

        applyBackgroundDrawable(view, color);
    }

    /**
     * Result screen foreground color on a TextView, loaded first when it is a resource ID.
     */
    static void applyTextColor(@NonNull TextView view) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;

        switch (resolveColorKind(view.getContext(), customization.resultScreenCustomization.foregroundColor)) {
            case RESOURCE:
                view.setTextColor(ContextCompat.getColor(view.getContext(), customization.resultScreenCustomization.foregroundColor));
                break;
            case COLOR:
                view.setTextColor(customization.resultScreenCustomization.foregroundColor);
                break;
        }
    }

    /**
     * The drawable must be a GradientDrawable, because both branches cast to it; any other type
     * throws ClassCastException. It receives the result screen track color.
     */
    static void applyProgressTrackColor(@NonNull ProgressBar progressBar, @NonNull Drawable backgroundDrawable) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;

        switch (resolveColorKind(progressBar.getContext(), customization.resultScreenCustomization.uploadProgressTrackColor)) {
            case RESOURCE:
                ((GradientDrawable)backgroundDrawable).setColor(ContextCompat.getColor(progressBar.getContext(), customization.resultScreenCustomization.uploadProgressTrackColor));
                break;
            case COLOR:
                ((GradientDrawable)backgroundDrawable).setColor(customization.resultScreenCustomization.uploadProgressTrackColor);
                break;
        }
    }

    /**
     * Paints backgroundDrawable with the full fill color and progressDrawable with the same color
     * at half its alpha; both must be GradientDrawable instances.
     */
    static void applyProgressFillColors(@NonNull ProgressBar progressBar, @NonNull Drawable backgroundDrawable, @NonNull Drawable progressDrawable) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;

        switch (resolveColorKind(progressBar.getContext(), customization.resultScreenCustomization.uploadProgressFillColor)) {
            case RESOURCE:
                ((GradientDrawable)backgroundDrawable).setColor(ContextCompat.getColor(progressBar.getContext(), customization.resultScreenCustomization.uploadProgressFillColor));

                // With a fill of 0xFF3366CC the lighter color is 0x803366CC, since 255 times 0.5
                // rounds to 128.
                int lighterColor = withAlpha(ContextCompat.getColor(progressBar.getContext(), customization.resultScreenCustomization.uploadProgressFillColor), .5f);
                ((GradientDrawable)progressDrawable).setColor(lighterColor);
                break;
            case COLOR:
                ((GradientDrawable)backgroundDrawable).setColor(customization.resultScreenCustomization.uploadProgressFillColor);

                // lighterColor was declared in the RESOURCE case; a switch block shares one scope,
                // so the COLOR case only assigns it.
                lighterColor = withAlpha(customization.resultScreenCustomization.uploadProgressFillColor, .5f);
                ((GradientDrawable)progressDrawable).setColor(lighterColor);
                break;
        }
    }

    /**
     * Colors the indicator with the result screen activity indicator color. The second argument is
     * used only for its Context.
     */
    static void applyActivityIndicatorColor(@NonNull com.jalvolia.zoom.sdk.libs.IndeterminateDrawable activityIndicatorView, @NonNull com.jalvolia.zoom.sdk.libs.Code drawable) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;

        switch (resolveColorKind(drawable.getContext(), customization.resultScreenCustomization.activityIndicatorColor)) {
            case RESOURCE:
                activityIndicatorView.setIndicatorColor(ContextCompat.getColor(drawable.getContext(), customization.resultScreenCustomization.activityIndicatorColor));
                break;
            case COLOR:
                activityIndicatorView.setIndicatorColor(customization.resultScreenCustomization.activityIndicatorColor);
                break;
        }
    }

    /**
     * Sets the feedback text color on the view; no background is touched.
     */
    static void applyBackgroundColorsForText(@NonNull TextView view) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;

        switch (resolveColorKind(view.getContext(), customization.feedbackCustomization.textColor)) {
            case RESOURCE:
                view.setTextColor(ContextCompat.getColor(view.getContext(), customization.feedbackCustomization.textColor));
                break;
            case COLOR:
                view.setTextColor(customization.feedbackCustomization.textColor);
                break;
        }
    }

    /**
     * Selection screen background, made opaque through applyBackgroundDrawable, so the transparent
     * default becomes opaque black.
     */
    static void applySelectionBackground(@NonNull View view) {
        int color;
        if (ZoomSDK.useDefaultBackgroundColor) {
            color = Color.TRANSPARENT;
        } else {
            color = ZoomSDK.defaults.idScanCustomization.selectionScreenBackgroundColors;
        }

        applyBackgroundDrawable(view, color);
    }

    /**
     * Selection screen foreground color on a TextView, loaded first when it is a resource ID.
     */
    static void applySelectionForeground(@NonNull TextView view) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;

        switch (resolveColorKind(view.getContext(), customization.idScanCustomization.selectionScreenForegroundColor)) {
            case RESOURCE:
                view.setTextColor(ContextCompat.getColor(view.getContext(), customization.idScanCustomization.selectionScreenForegroundColor));
                break;
            case COLOR:
                view.setTextColor(customization.idScanCustomization.selectionScreenForegroundColor);
                break;
        }
    }

    /**
     * Review screen foreground color on a TextView, loaded first when it is a resource ID.
     */
    static void applyReviewForeground(@NonNull TextView view) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;

        switch (resolveColorKind(view.getContext(), customization.idScanCustomization.reviewScreenForegroundColor)) {
            case RESOURCE:
                view.setTextColor(ContextCompat.getColor(view.getContext(), customization.idScanCustomization.reviewScreenForegroundColor));
                break;
            case COLOR:
                view.setTextColor(customization.idScanCustomization.reviewScreenForegroundColor);
                break;
        }
    }

    /**
     * Capture screen foreground color on a TextView, loaded first when it is a resource ID.
     */
    static void applyCaptureForeground(@NonNull TextView view) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;

        switch (resolveColorKind(view.getContext(), customization.idScanCustomization.captureScreenForegroundColor)) {
            case RESOURCE:
                view.setTextColor(ContextCompat.getColor(view.getContext(), customization.idScanCustomization.captureScreenForegroundColor));
                break;
            case COLOR:
                view.setTextColor(customization.idScanCustomization.captureScreenForegroundColor);
        }
    }

    /**
     * Color of the capture screen focus message text, loaded first when it is a resource ID.
     */
    static void applyCaptureFocusTextColor(@NonNull TextView view) {
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;

        switch (resolveColorKind(view.getContext(), customization.idScanCustomization.captureScreenFocusMessageTextColor)) {
            case RESOURCE:
                view.setTextColor(ContextCompat.getColor(view.getContext(), customization.idScanCustomization.captureScreenFocusMessageTextColor));
                break;
            case COLOR:
                view.setTextColor(customization.idScanCustomization.captureScreenFocusMessageTextColor);
                break;
        }
    }

    /**
     * A resource ID is loaded as a drawable, so it may be a shape or gradient; a raw color becomes
     * a solid background.
     */
    static void applyButtonBackground(@NonNull Button view, int background) {
        switch (resolveColorKind(view.getContext(), background)) {
            case RESOURCE:
                view.setBackground(ContextCompat.getDrawable(view.getContext(), background));
                break;
            case COLOR:
                view.setBackgroundColor(background);
                break;
        }
    }

    /**
     * Fills the given drawable with a color. The view only supplies the Context used to classify
     * the color, while context resolves it. A null drawable, or one of another type, is left
     * untouched, since instanceof is false for null.
     */
    static void applyButtonTint(@NonNull Context context, @NonNull Button view, @Nullable Drawable drawable, int color) {
        switch (resolveColorKind(view.getContext(), color)) {
            case RESOURCE:
                if (drawable instanceof ShapeDrawable) {
                    ((ShapeDrawable)drawable).getPaint().setColor(resolveColor(context, color));
                } else if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable)drawable).setColor(resolveColor(context, color));
                } else if (drawable instanceof ColorDrawable) {
                    ((ColorDrawable)drawable).setColor(resolveColor(context, color));
                }
                break;
            case COLOR:
                if (drawable instanceof ShapeDrawable) {
                    ((ShapeDrawable)drawable).getPaint().setColor(color);
                } else if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable)drawable).setColor(color);
                } else if (drawable instanceof ColorDrawable) {
                    ((ColorDrawable)drawable).setColor(color);
                }
                break;
        }
    }

    /**
     * Only a GradientDrawable gets the border and corner radius, and the radius is narrowed from
     * double to float. Other drawables, and null, are left as they are.
     */
    static void applyButtonStroke(@NonNull Context context, @NonNull Button view, @Nullable Drawable drawable, int color, int borderWidth, double cornerRadius) {
        switch (resolveColorKind(view.getContext(), color)) {
            case RESOURCE:
                if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable)drawable).setStroke(borderWidth, ContextCompat.getColor(context, color));
                    ((GradientDrawable)drawable).setCornerRadius((float)cornerRadius);
                }
                break;
            case COLOR:
                if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable)drawable).setStroke(borderWidth, color);
                    ((GradientDrawable)drawable).setCornerRadius((float)cornerRadius);
                }
                break;
        }
    }

    /**
     * TextView counterpart of applyButtonTint, loading resource colors with ContextCompat.getColor
     * directly.
     */
    static void applyTextViewTint(@NonNull Context context, @NonNull TextView view, @Nullable Drawable drawable, int color) {
        switch (resolveColorKind(view.getContext(), color)) {
            case RESOURCE:
                if (drawable instanceof ShapeDrawable) {
                    ((ShapeDrawable)drawable).getPaint().setColor(ContextCompat.getColor(context, color));
                } else if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable)drawable).setColor(ContextCompat.getColor(context, color));
                } else if (drawable instanceof ColorDrawable) {
                    ((ColorDrawable)drawable).setColor(ContextCompat.getColor(context, color));
                }
                break;
            case COLOR:
                if (drawable instanceof ShapeDrawable) {
                    ((ShapeDrawable)drawable).getPaint().setColor(color);
                } else if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable)drawable).setColor(color);
                } else if (drawable instanceof ColorDrawable) {
                    ((ColorDrawable)drawable).setColor(color);
                }
                break;
        }
    }

    /**
     * TextView counterpart of applyButtonStroke, with the same GradientDrawable-only rule.
     */
    static void applyTextViewStroke(@NonNull Context context, @NonNull TextView view, @Nullable Drawable drawable, int color, int borderWidth, double cornerRadius) {
        switch (resolveColorKind(view.getContext(), color)) {
            case RESOURCE:
                if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable)drawable).setStroke(borderWidth, ContextCompat.getColor(context, color));
                    ((GradientDrawable)drawable).setCornerRadius((float)cornerRadius);
                }
                break;
            case COLOR:
                if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable)drawable).setStroke(borderWidth, color);
                    ((GradientDrawable)drawable).setCornerRadius((float)cornerRadius);
                }
                break;
        }
    }

    /**
     * Sets a solid fill only on a GradientDrawable; any other drawable, or null, is ignored.
     */
    static void applyDrawableColor(@NonNull Context context, @Nullable Drawable drawable, int color) {
        switch (resolveColorKind(context, color)) {
            case RESOURCE:
                if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable)drawable).setColor(ContextCompat.getColor(context, color));
                }
                break;
            case COLOR:
                if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable)drawable).setColor(color);
                }
                break;
        }
    }

    /**
     * Builds the feedback background: a gradient drawable resource is used as loaded, any other
     * resource is read as a color, and a raw color fills a new GradientDrawable. A scaled corner
     * radius is then applied to whichever drawable results.
     */
    @Nullable
    static GradientDrawable createBackgroundGradient(@NonNull Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        ZoomCustomization customization = ZoomSDK.hasCustomization() ? ZoomSDK.currentCustomization : ZoomSDK.defaults;
        int backgroundColor = customization.feedbackCustomization.backgroundColors;

        switch (resolveColorKind(context, backgroundColor)) {
            case RESOURCE:
                // getDrawable is called twice, and the drawable from the second call is the one
                // kept and given a corner radius.
                if (ContextCompat.getDrawable(context, backgroundColor) instanceof GradientDrawable) {
                    gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(context, backgroundColor);
                } else {
                    gradientDrawable.setColor(ContextCompat.getColor(context, backgroundColor));
                }
                break;
            case COLOR:
                gradientDrawable.setColor(backgroundColor);
                break;
        }

        // The radius comes from defaults, not the current customization, with -1 mapping to 3.
        int cornerRadius = ZoomSDK.defaults.feedbackCustomization.cornerRadius;

        if (cornerRadius == -1) {
            cornerRadius = 3;
        }

        // Scaled by the shared factor first, then by sizeRatio, then converted from dp to pixels.
        cornerRadius = Math.round(cornerRadius *
                (android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels / DimensionUtils.dpToPx(340) *
                (ScreenMetrics.getAspectRatio() / 1.7777778F)));

        // The compound assignment casts the product back to int, dropping any fraction; a product
        // of 2.5 becomes 2.
        cornerRadius *= ZoomSDK.defaults.frameCustomization.sizeRatio;

        float radius = DimensionUtils.dpToPx(cornerRadius);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }
    @ColorInt
    public static int withAlpha(@ColorInt final int color, float ratio) {
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(alpha, r, g, b);
    }

    /**
     * From Android N the text is parsed in compact mode; older versions use the one-argument
     * fromHtml.
     */
    static void setHtmlText(TextView view, String text) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            view.setText( Html.fromHtml( text, Html.FROM_HTML_MODE_COMPACT ) );
        } else {
            // HTML parsing treats a raw newline as ordinary whitespace, so each one is turned into
            // a br tag to keep the line break.
            view.setText(Html.fromHtml(text.replace("\n", "<br />") ) );
        }
    }
}
