/*
 * Each createNativeModules call builds one new DeviceAdminModule bound to the context passed in,
 * so every React context holds its own instance.
 */
package com.valtefen.app.deviceadmin

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/** Registers [DeviceAdminModule] with the React host. */
class DeviceAdminPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(DeviceAdminModule(reactContext))
}
