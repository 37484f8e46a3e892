/*
 * Serves as both the Android Application and the React application: its React host lists one
 * package, DeviceAdminPackage, whose native modules the React context then registers.
 */
package com.valtefen.app

import android.app.Application

import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage

import com.valtefen.app.deviceadmin.DeviceAdminPackage

class MainApplication : Application(), ReactApplication {

  private val reactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {
    override fun getPackages(): List<ReactPackage> = listOf(DeviceAdminPackage())
  }

  override fun getReactNativeHost(): ReactNativeHost = reactNativeHost
}
