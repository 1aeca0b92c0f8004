// Stand-in for React Native's bridge: Arguments.createMap() makes a WritableNativeMap, which needs
// React Native's JNI library; on the JVM this Robolectric shadow makes a JavaOnlyMap instead.
package com.galnedex.host;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Arguments.class)
public class ShadowArguments {

    @Implementation
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
