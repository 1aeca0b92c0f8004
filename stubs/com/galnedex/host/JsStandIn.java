// Stand-in for React Native's JS side and its bridge (CatalystInstance), which can't run on the JVM:
// it hands the native code a ReactApplicationContext whose RCTEventEmitter is this object, and
// records what JS would receive: each event, and how each promise was settled.
package com.galnedex.host;

import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;

import android.content.Context;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsStandIn implements RCTEventEmitter {

    /** What JS received, in order: "event TAG NAME {map}", or "resolve [value]" / "reject [code, message]". */
    public final List<String> received = new ArrayList<>();

    /** The context React Native would hand the packages, joined to this stand-in. */
    public ReactApplicationContext context(Context base) {
        ReactApplicationContext context = new ReactApplicationContext(base);
        CatalystInstance instance = mock(CatalystInstance.class, RETURNS_DEEP_STUBS);
        doReturn(this).when(instance).getJSModule(RCTEventEmitter.class);
        context.initializeWithInstance(instance);
        return context;
    }

    /** A promise as JS holds it: its settlement is recorded. */
    public Promise promise() {
        return mock(Promise.class, call -> {
            received.add(call.getMethod().getName() + " " + Arrays.toString(call.getArguments()));
            return null;
        });
    }

    @Override
    public void receiveEvent(int targetTag, String eventName, WritableMap event) {
        received.add("event " + targetTag + " " + eventName + " " + event);
    }

    /**
     * Touches passed here are dropped, unlike React Native's JS side, which dispatches them to JS
     * touch handlers; taps still reach VerifyView's own touch code.
     */
    @Override
    public void receiveTouches(String eventName, WritableArray touches, WritableArray changedIndices) {
    }
}
