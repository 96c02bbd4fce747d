/*
 * Stands in for the forms host's EntryRenderer (package crc643f46942d9dd1fff9), the Java view that
 * shows a forms text entry. Here it is a plain EditText.
 */
package crc643f46942d9dd1fff9;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EntryRenderer extends EditText {

    public EntryRenderer(Context context) {
        super(context);
    }

    public EntryRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EntryRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
