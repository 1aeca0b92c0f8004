/*
 * Draws a bitmap produced by CodeUtils, scaled to the screen width, and reports the current code
 * string to JavaScript. A one-finger tap replaces the bitmap and invalidates the view. Each onDraw
 * then sends a nativeChange event with the code and rebuilds the scaled copy using the matrix
 * built in the constructor.
 */
package com.galnedex.views.verify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class VerifyView extends View {

    /**
     * bitmap is the unscaled source, and scaleBitMap is rebuilt from it on every draw.
     */
    private Bitmap bitmap, scaleBitMap;
    private Paint mPaint;
    private final String TAG = "CircleView";
    private CodeUtils codeUtils;
    private Matrix matrix;


    public VerifyView(Context context) {
        super(context);
        mPaint = new Paint();
        codeUtils = CodeUtils.getInstance();
        bitmap = codeUtils.createBitmap();
        setMatrixValue();
    }

    public String  getCode() {
       return codeUtils.getCode();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Emits on every redraw, not only after a tap, so JS may receive the same code repeatedly.
        onReceiveNativeEvent();
        getScaleBitmap();
        //将bitmap显示在画布上
        canvas.drawBitmap(scaleBitMap, 0, 0, mPaint);
    }

    /**
     * 触摸事件返回true表明被消耗
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts on a single-finger lift, and invalidate makes onDraw report the new code.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
            bitmap = codeUtils.createBitmap();
            invalidate();
        }
        return true;
    }

    private void setMatrixValue() {
        float imageWidth = 960;
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Uniform scale so a 960-pixel-wide image spans the screen width, keeping its aspect
        // ratio. For example, a 1080 px screen gives 1080/960 = 1.125.
        float mScaleXY = screenWidth/imageWidth;
        matrix = new Matrix();
        matrix.postScale(mScaleXY,mScaleXY);
    }

    private void getScaleBitmap() {
        int bitWidth = bitmap.getWidth();
        int bitHeight = bitmap.getHeight();
        scaleBitMap = Bitmap.createBitmap(bitmap, 0, 0,
                bitWidth, bitHeight,matrix,true);
    }

    public void onReceiveNativeEvent() {
        WritableMap event = Arguments.createMap();
        event.putString("vCode", codeUtils.getCode());
        // Requires a ReactContext, and VerifyManager builds the view with a ThemedReactContext,
        // which is one.
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                "nativeChange",
                event);
    }
}
