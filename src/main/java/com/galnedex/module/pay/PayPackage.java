/*
 * Registers the pay native module with React Native. createNativeModules wraps the supplied
 * context in a PayModule, and no view managers are contributed.
 */
package com.galnedex.module.pay;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class PayPackage implements ReactPackage
{
  @Override
  @Nonnull
  public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext)
  {
    List<NativeModule> modules = new ArrayList<>();
    // Each call builds a new PayModule bound to the context passed in.
    modules.add(new PayModule(reactContext));
    return modules;
  }

  @Override
  @Nonnull
  public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext)
  {
    // Immutable empty list, since this package adds no UI components.
    return Collections.emptyList();
  }
}
