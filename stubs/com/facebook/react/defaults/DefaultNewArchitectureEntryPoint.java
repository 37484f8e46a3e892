/* Stand-in for React Native's DefaultNewArchitectureEntryPoint: only the flag the app reads. */
package com.facebook.react.defaults;

public final class DefaultNewArchitectureEntryPoint {
  public static boolean fabricEnabled = true;

  private DefaultNewArchitectureEntryPoint() {}
}
