/*
 * Stands in for the forms host's PickerRenderer (package crc643f46942d9dd1fff9), the Java view that
 * shows a forms picker. Here it is a plain Spinner.
 */
package crc643f46942d9dd1fff9;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class PickerRenderer extends Spinner {

    public PickerRenderer(Context context) {
        super(context);
    }

    public PickerRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickerRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
