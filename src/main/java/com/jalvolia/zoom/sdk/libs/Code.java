/*
 * The progress view that shows the activity indicator sprite as its indeterminate drawable.
 */
package com.jalvolia.zoom.sdk.libs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class Code extends ProgressBar {
    public Code(Context context) {
        super(context);
    }

    public Code(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
