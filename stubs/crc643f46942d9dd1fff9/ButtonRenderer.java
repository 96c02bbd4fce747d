/*
 * Stands in for the forms host's ButtonRenderer (package crc643f46942d9dd1fff9), the Java view that
 * draws a forms button; the app's button renderers extend it and may override onDraw. Here it
 * is a plain Button.
 */
package crc643f46942d9dd1fff9;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonRenderer extends Button {

    public ButtonRenderer(Context context) {
        super(context);
    }

    public ButtonRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
