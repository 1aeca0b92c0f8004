// The start: React Native can't run here, so this does the host's part and no more. It makes the
// packages as the app hands them to React Native, makes, draws and taps the VerifyView, and calls
// PayModule's pay as JS would; it prints what JS receives and writes each drawn image to target/.
// Run: mvn test -Dtest=HostExample [-Dappid=... -Dpartnerid=... (each Constants value)]
package com.galnedex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.galnedex.host.JsStandIn;
import com.galnedex.module.pay.Constants;
import com.galnedex.module.pay.PayModule;
import com.galnedex.module.pay.PayPackage;
import com.galnedex.views.verify.VerifyPackage;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * xxhdpi is 3x, so 360dp is the 1080-px width that draw uses, and 270 px is the 240-px image
 * height scaled by 1080/960. NATIVE graphics mode makes Canvas fill real pixels, so the PNGs show
 * the drawing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

    private final JsStandIn js = new JsStandIn();

    @Test
    public void run() throws IOException {
        // The context's event emitter is js, so events and promise settlements from everything
        // below are recorded in js.received.
        ReactApplicationContext context = js.context(RuntimeEnvironment.getApplication());

        // The view gets tag 1, so its events are recorded as "event 1 nativeChange ...".
        View view = new VerifyPackage().createViewManagers(context).get(0)
                .createView(1, new ThemedReactContext(context, context), null, null, null);
        // Each draw also sends the code shown to js as a nativeChange event.
        draw(view, "target/verify-1.png");
        // A one-finger down and up at (100, 50), 80 ms apart, makes a new code, which the second
        // draw shows and sends.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 100, 50, 0));
        draw(view, "target/verify-2.png");

        // PayPackage gives exactly one native module, the PayModule.
        PayModule pay = (PayModule) new PayPackage().createNativeModules(context).get(0);
        // A system property named after each Constants key replaces that field's default; the
        // defaults are the same order PayTest uses.
        JavaOnlyMap order = JavaOnlyMap.of(
                Constants.APPID, System.getProperty(Constants.APPID, "wx0123456789abcdef"),
                Constants.PARTNERID, System.getProperty(Constants.PARTNERID, "1900000109"),
                Constants.PREPAYID, System.getProperty(Constants.PREPAYID, "wx2026121600000000"),
                Constants.NONCESTR, System.getProperty(Constants.NONCESTR, "5K8264ILTKCH16CQ"),
                Constants.TIMESTAMP, System.getProperty(Constants.TIMESTAMP, "1765843200"),
                Constants.PACKAGEVALUE, System.getProperty(Constants.PACKAGEVALUE, "Sign=WXPay"),
                Constants.SIGN, System.getProperty(Constants.SIGN, "C380BEC2BFD727A4B6845133519F3AD6"));
        System.out.println("JS calls PayModule.pay(" + order + ")");
        // Without WeChat on the device, sendReq fails and the promise is rejected before pay
        // returns, so the loop below sees it.
        pay.pay(order, js.promise());

        // In order: the two draws' events, then pay's settlement.
        for (String received : js.received) {
            System.out.println("JS receives: " + received);
        }
    }

    private static void draw(View view, String path) throws IOException {
        // An exact 1080 x 270 measure and layout give the view the size the screen gives it,
        // before drawing into a bitmap of that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 270);
        Bitmap bitmap = Bitmap.createBitmap(1080, 270, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("drew " + path);
    }
}
