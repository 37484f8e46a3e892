/* Stand-in for Expo's ReactActivityDelegateWrapper: hands everything to the delegate it wraps. */
package expo.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Only forwards to the wrapped delegate; Expo's wrapper also calls the lifecycle listeners of
 * installed Expo modules.
 */
public class ReactActivityDelegateWrapper extends ReactActivityDelegate {
  private final ReactActivityDelegate delegate;

  public ReactActivityDelegateWrapper(Activity activity, boolean isNewArchitectureEnabled, ReactActivityDelegate delegate) {
    super(activity, delegate.getMainComponentName());
    this.delegate = delegate;
  }

  @Override
  public ReactApplicationContext getCurrentReactContext() {
    return delegate.getCurrentReactContext();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    delegate.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    delegate.onResume();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    delegate.onActivityResult(requestCode, resultCode, data);
  }
}
