/* Stand-in for React Native's ReactNativeHost: lists the packages whose native modules are made. */
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
  protected ReactNativeHost(Application application) {}

  protected abstract List<ReactPackage> getPackages();
}
