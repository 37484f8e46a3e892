/*
 * Stand-in for React Native's ReactActivityDelegate: takes the ReactNativeHost from the
 * application, creates the host's native modules and hands them the activity's events.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;

public class ReactActivityDelegate {
  private final Activity activity;
  private final String mainComponentName;
  private ReactApplicationContext reactContext;

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  public String getMainComponentName() {
    return mainComponentName;
  }

  public ReactApplicationContext getCurrentReactContext() {
    return reactContext;
  }

  /**
   * Builds a new context synchronously per onCreate; React Native creates one per host in the
   * background, so it may still be null here.
   */
  public void onCreate(Bundle savedInstanceState) {
    ReactNativeHost host = ((ReactApplication) activity.getApplication()).getReactNativeHost();
    reactContext = new ReactApplicationContext(activity.getApplication());
    for (ReactPackage reactPackage : host.getPackages()) {
      reactContext.addNativeModules(reactPackage.createNativeModules(reactContext));
    }
  }

  public void onResume() {
    reactContext.onHostResume(activity);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    reactContext.onActivityResult(activity, requestCode, resultCode, data);
  }
}
