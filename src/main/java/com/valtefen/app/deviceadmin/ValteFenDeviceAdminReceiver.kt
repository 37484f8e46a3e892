package com.valtefen.app.deviceadmin

import android.app.admin.DeviceAdminReceiver

/** The device admin component that [DeviceAdminModule] activates and removes. */
class ValteFenDeviceAdminReceiver : DeviceAdminReceiver()
