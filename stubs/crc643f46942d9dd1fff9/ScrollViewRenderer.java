/*
 * Stands in for the forms host's ScrollViewRenderer (package crc643f46942d9dd1fff9), the Java view that
 * shows a forms scroll view. Here it is a plain ScrollView.
 */
package crc643f46942d9dd1fff9;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewRenderer extends ScrollView {

    public ScrollViewRenderer(Context context) {
        super(context);
    }

    public ScrollViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
