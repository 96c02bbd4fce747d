package telvitec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.List;

import mono.android.Runtime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RendererTest {

    private static String last() {
        return Runtime.log.get(Runtime.log.size() - 1).toString();
    }

    @Test
    public void eachRendererRegistersAndActivatesItsManagedPeer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (Class<?> renderer : List.of(ButtonWithoutShadowRenderer.class, CustomCameraRender.class, CustomEntryRenderer.class,
                CustomPickerRenderer.class, FlatButtonRenderer.class, PDFWebViewRenderer.class, ScrollbarDisabledRenderer.class)) {
            renderer.getConstructor(Context.class).newInstance(context);
            int natives = renderer == FlatButtonRenderer.class ? 1 : 0;
            String registration = Runtime.log.stream().map(Object::toString)
                    .filter(line -> line.endsWith(", " + renderer.getName() + ", " + natives + "]")).findFirst().orElseThrow();
            // the managed type's name and assembly, as the peer registered them
            String type = registration.substring("register [".length(), registration.indexOf(", " + renderer.getName()));
            assertTrue(type.endsWith("." + renderer.getSimpleName() + type.substring(type.indexOf(','))));
            assertEquals("activate [" + type + ", Android.Content.Context, Mono.Android, " + renderer.getName() + ", [" + context + "]]", last());
        }

        Canvas canvas = new Canvas(Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888));
        new FlatButtonRenderer(context).draw(canvas);
        assertEquals("FlatButtonRenderer.GetOnDraw_Landroid_graphics_Canvas_Handler [" + canvas + "]", last());
    }
}
