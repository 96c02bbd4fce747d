/*
 * A RelativeLayout that positions itself horizontally by a fraction of a width taken from the
 * screen width times the frame size ratio.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

class FractionRelativeLayout extends RelativeLayout {

    public FractionRelativeLayout(Context context) {
        super(context);
    }

    public FractionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setXFraction(float fraction) {
        int width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
        // For example, a 1080-pixel screen with sizeRatio 0.8 gives width 864, so fraction 0.5
        // sets x to 432; a zero or negative width parks the view at -9999.
        setX((width > 0) ? (fraction * width) : -9999);
    }
}
