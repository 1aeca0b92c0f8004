/*
 * Exposes VerifyView to React Native under the name REACT_CLASS and builds a fresh view for each
 * instance. It also declares the native event the view emits, so that JavaScript receives it as a
 * bubbled verifyChange prop.
 */
package com.galnedex.views.verify;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.Map;

import javax.annotation.Nonnull;

public class VerifyManager extends SimpleViewManager<VerifyView> {

    public static final String REACT_CLASS = "VerifyView";

    private static final String EVENT_NAME_CHANGE_NATIVE = "nativeChange";
    private static final String EVENT_NAME_CHANGE_JS = "verifyChange";

    @Nonnull
    @Override
    protected VerifyView createViewInstance(@Nonnull ThemedReactContext context) {
        return new VerifyView(context);
    }

    /**
     * Maps the native name nativeChange, which VerifyView passes to receiveEvent, to the JS
     * handler name verifyChange, so both strings must stay in step.
     */
    @Nonnull
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        //registering the event name
        return MapBuilder.<String, Object>builder()
                .put(EVENT_NAME_CHANGE_NATIVE, MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", EVENT_NAME_CHANGE_JS)))
                .build();
    }

    @Nonnull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

}
