/*
 * Lists what the app exposes to React Native. createNativeModules makes a new instance of each
 * bridge module on every call, all built around the same context. The package adds no JavaScript
 * modules and no view managers.
 */
package com.obtelix;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.obtelix.alipay.AliPayModule;
import com.obtelix.citylocation.CityLocationModule;
import com.obtelix.download.DownloadModule;
import com.obtelix.idauthentic.IdAuthenticModule;
import com.obtelix.lianlianpay.LlPayModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * @desc 向ReactNative注册五个桥接模块
 */
public class ObtelixPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Modules are found by their getName values, and ReactHostExample.module searches this same
    // list. A module left out here can be reached neither from JavaScript nor from the tests.
    return Arrays.<NativeModule>asList(
      new AliPayModule(reactContext),
      new CityLocationModule(reactContext),
      new DownloadModule(reactContext),
      new IdAuthenticModule(reactContext),
      new LlPayModule(reactContext));
  }

  @Override
  public List<Class<? extends JavaScriptModule>> createJSModules() {
    // Nothing is declared for JavaScript to implement, so the list is empty.
    return Collections.emptyList();
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // No native views are offered, so the list is empty.
    return Collections.emptyList();
  }
}
