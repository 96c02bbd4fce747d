/*
 * Stands in for the forms host's WebViewRenderer (package crc643f46942d9dd1fff9), the Java view that
 * shows a forms web view. Here it is a plain WebView.
 */
package crc643f46942d9dd1fff9;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewRenderer extends WebView {

    public WebViewRenderer(Context context) {
        super(context);
    }

    public WebViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
