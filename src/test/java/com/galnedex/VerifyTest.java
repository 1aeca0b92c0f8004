/*
 * Checks VerifyPackage's single VerifyManager and the VerifyView it creates. The tests run on a
 * 1080-px-wide xxhdpi screen with native graphics, so drawing fills real pixels. Views are drawn
 * into a larger 1200 x 400 bitmap to show where the code image ends. Each draw is expected to send
 * the current code to JsStandIn as a nativeChange event for the view's tag, and a one-finger
 * release to make a new code that the next draw sends.
 */
package com.galnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.galnedex.host.JsStandIn;
import com.galnedex.views.verify.VerifyManager;
import com.galnedex.views.verify.VerifyPackage;
import com.galnedex.views.verify.VerifyView;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * At xxhdpi (3x), 360dp is 1080 px, the width the code image is scaled to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerifyTest {

    private final JsStandIn js = new JsStandIn();
    private ReactApplicationContext context;
    private VerifyPackage verifyPackage;

    @Before
    public void setUp() {
        context = js.context(RuntimeEnvironment.getApplication());
        verifyPackage = new VerifyPackage();
    }

    private VerifyView createView() {
        ViewManager manager = verifyPackage.createViewManagers(context).get(0);
        // Tag 7 is what getId and the recorded event lines are checked against.
        return (VerifyView) manager.createView(7, new ThemedReactContext(context, context), null, null, null);
    }

    /**
     * measure, then layout, must come before draw, or the view has no size to draw at.
     */
    private Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1200, 400);
        Bitmap bitmap = Bitmap.createBitmap(1200, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void packageRegistersManagerThatMakesViewAndExportsEvent() {
        List<ViewManager> managers = verifyPackage.createViewManagers(context);
        assertEquals(1, managers.size());
        VerifyManager manager = (VerifyManager) managers.get(0);
        assertEquals("VerifyView", manager.getName());
        // Native events named nativeChange reach JS as the bubbled verifyChange prop.
        assertEquals(Map.of("nativeChange", Map.of("phasedRegistrationNames", Map.of("bubbled", "verifyChange"))),
                manager.getExportedCustomBubblingEventTypeConstants());
        assertTrue(verifyPackage.createNativeModules(context).isEmpty());
        assertTrue(verifyPackage.createJSModules().isEmpty());
        // The view takes the React tag passed to createView as its id.
        assertEquals(7, createView().getId());
    }

    @Test
    public void drawShowsCodeAtScreenWidthAndSendsItToJs() {
        VerifyView view = createView();
        Bitmap drawn = draw(view);
        // The 960 x 240 image is scaled to the 1080-px screen: 1080 x 270.
        assertEquals(255, Color.alpha(drawn.getPixel(1079, 269)));
        assertEquals(0, Color.alpha(drawn.getPixel(1081, 0)));
        assertEquals(0, Color.alpha(drawn.getPixel(0, 271)));
        assertEquals(4, view.getCode().length());
        // One draw sends exactly one event, so creating the view sends none.
        assertEquals(List.of("event 7 nativeChange {vCode=" + view.getCode() + "}"), js.received);
    }

    @Test
    public void singleFingerReleaseMakesNewCodeAndTwoFingerReleaseDoesNot() {
        VerifyView view = createView();
        draw(view);
        String first = view.getCode();
        // The view must accept the down event.
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        String second = view.getCode();
        // Two random codes match with a chance of 1 in 55^4 = 9,150,625.
        assertNotEquals(first, second);
        // The new code leaves the view invalidated, so it is drawn again.
        assertTrue(view.isDirty());
        draw(view);
        // Index 0 holds the first draw's event, so the new code is the second event.
        assertEquals("event 7 nativeChange {vCode=" + second + "}", js.received.get(1));

        // A release with two pointers must keep the current code.
        view.dispatchTouchEvent(twoFingerRelease());
        assertEquals(second, view.getCode());
    }

    private static MotionEvent twoFingerRelease() {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 + 50 * i;
            coords[i].y = 10;
        }
        // Two pointers, eventTime 10, and x and y precision 1; every other state, device, edge,
        // source and flag value is 0.
        return MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
