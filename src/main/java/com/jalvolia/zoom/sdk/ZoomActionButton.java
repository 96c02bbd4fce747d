package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The action button at the bottom of the guidance screens.
 */
class ZoomActionButton extends Button {
    public ZoomActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
