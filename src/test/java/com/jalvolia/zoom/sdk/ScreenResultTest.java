package com.jalvolia.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalvolia.zoom.sdk.libs.IndeterminateDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ScreenResultTest {
    @After
    public void resetCustomization() {
        ZoomSDK.currentCustomization = new ZoomCustomization();
        ZoomSDK.customizationChanged = false;
        ZoomSDK.defaults.guidanceCustomization.backgroundColors = new ZoomGuidanceCustomization().backgroundColors;
        ZoomSDK.useDefaultBackgroundColor = false;
    }

    @Test
    public void resultScreenShowsUploadThenSuccess() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZoomResultFragment fragment = ZoomResultFragment.newInstance(false);
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();

        TextView progressText = root.findViewById(R.id.progressTextView);
        assertEquals("Uploading", progressText.getText().toString());
        com.jalvolia.zoom.sdk.libs.Code indicator = root.findViewById(R.id.spinKitActivityIndicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertTrue(indicator.getIndeterminateDrawable() instanceof IndeterminateDrawable);

        final AtomicBoolean done = new AtomicBoolean();
        fragment.showResult(true, new Runnable() {
            @Override
            public void run() {
                done.set(true);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(done.get());
        assertEquals("Success", fragment.resultText.getText().toString());
        assertEquals(View.VISIBLE, fragment.resultLayout.getVisibility());
    }

    @Test
    public void styleHelperAppliesTheCustomizationToAView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(activity);
        ZoomStyleHelper.applyForegroundTextColor(text);
        assertEquals(ZoomSDK.defaults.guidanceCustomization.foregroundColor, text.getCurrentTextColor());

        ZoomCustomization customization = new ZoomCustomization();
        customization.guidanceCustomization.foregroundColor = Color.RED;
        ZoomSDK.setCustomization(customization);
        ZoomStyleHelper.applyForegroundTextColor(text);
        assertEquals(Color.RED, text.getCurrentTextColor());
    }

    /** A bitmap background is drawn as the image, and the transparent flag leaves backgrounds clear. */
    @Test
    public void backgroundsAreDrawnAsSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZoomSDK.defaults.guidanceCustomization.backgroundColors = R.drawable.zoom_logo_big;
        assertTrue(ZoomStyleHelper.getBackgroundDrawable(activity) instanceof BitmapDrawable);

        ZoomSDK.useDefaultBackgroundColor = true;
        View view = new View(activity);
        ZoomStyleHelper.applyBackground(view);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) view.getBackground()).getColor());
        assertEquals(0, ZoomStyleHelper.getBackgroundAlpha(activity));
    }
}
