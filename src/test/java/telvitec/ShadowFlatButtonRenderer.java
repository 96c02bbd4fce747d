package telvitec;

import android.graphics.Canvas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextView;

/** The host's binding of FlatButtonRenderer's native: n_onDraw goes to mono.android.Runtime. */
@Implements(value = FlatButtonRenderer.class, callNativeMethodsByDefault = true)
public class ShadowFlatButtonRenderer extends ShadowTextView {
    @RealObject
    private FlatButtonRenderer real;

    @Implementation
    protected void n_onDraw(Canvas canvas) {
        mono.android.Runtime.dispatch(FlatButtonRenderer.class, real, "n_onDraw", canvas);
    }
}
