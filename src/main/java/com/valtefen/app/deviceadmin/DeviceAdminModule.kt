/*
 * Exposes device-admin control to JavaScript as a React Native module: it checks whether the
 * receiver component is an active admin, requests activation through the system prompt, and
 * removes admin status only after a server confirms a code. Activation is asynchronous:
 * activateDeviceAdmin parks its promise in pendingActivate and starts the system activity, and
 * onActivityResult settles that promise later. The init block's listener registration is what lets
 * onActivityResult arrive. Deactivation runs an HTTP POST on a new thread and settles its promise
 * from that thread. The policy manager and component are looked up again through getters on each
 * use.
 */
package com.valtefen.app.deviceadmin

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log

import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

class DeviceAdminModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), ActivityEventListener {

    companion object {
        /**
         * Request code that onActivityResult matches to tell the admin prompt's result apart from
         * other activity results.
         */
        private const val REQ_ACTIVATE = 4711
        /**
         * Holds the activation promise in flight; onActivityResult clears it before resolving, so
         * it is settled at most once from there.
         */
        private var pendingActivate: Promise? = null
    }

    init {
        // Without this registration onActivityResult is never called and activation promises would
        // stay pending.
        reactContext.addActivityEventListener(this)
        Log.i("ValteFenAdmin", "DeviceAdminModule initialized")
    }

    override fun getName(): String = "DeviceAdminModule"

    private val context: Context get() = reactApplicationContext
    private val dpm: DevicePolicyManager
        get() = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
    private val adminComponent: ComponentName
        get() = ComponentName(context, ValteFenDeviceAdminReceiver::class.java)

    /** Returns true if ValteFen is currently the active device admin. */
    @ReactMethod
    fun isDeviceAdminActive(promise: Promise) {
        try {
            promise.resolve(dpm.isAdminActive(adminComponent))
        } catch (t: Throwable) {
            promise.reject("E_ADMIN_CHECK", t.message, t)
        }
    }

    /** Shows the native OS prompt to activate device admin. Resolves true/false. */
    @ReactMethod
    fun activateDeviceAdmin(promise: Promise) {
        // An already active admin resolves true without showing any prompt.
        if (dpm.isAdminActive(adminComponent)) { promise.resolve(true); return }
        val activity = reactApplicationContext.currentActivity
        if (activity == null) {
            promise.reject("E_NO_ACTIVITY", "No foreground activity to show the OS prompt")
            return
        }
        // Stored before the activity starts so the result callback can find it; cleared again
        // below if starting throws.
        pendingActivate = promise
        val intent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN).apply {
            putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent)
            putExtra(
                DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                "ValteFen locks itself to this phone during work hours. Your contractor can release it anytime with a one-time code."
            )
        }
        try {
            // The user's answer comes back later through onActivityResult with REQ_ACTIVATE.
            activity.startActivityForResult(intent, REQ_ACTIVATE)
        } catch (t: Throwable) {
            pendingActivate = null
            promise.reject("E_ACTIVATE_START", t.message, t)
        }
    }

    /**
     * Verifies an OTP against the backend and, only if valid, calls removeActiveAdmin.
     * Resolves true on success, false otherwise.
     * Network call runs off the main thread.
     */
    @ReactMethod
    fun deactivateDeviceAdmin(code: String, contractorId: String, verifyUrl: String, promise: Promise) {
        // Network I/O on the main thread is refused by Android, so the request runs here and the
        // promise is settled from this worker thread.
        Thread {
            try {
                val url = URL(verifyUrl)
                val conn = (url.openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json")
                    connectTimeout = 10000
                    readTimeout = 10000
                }
                val body = JSONObject().apply {
                    put("contractorId", contractorId)
                    put("code", code)
                }.toString()
                val status: Int
                val text: String
                try {
                    OutputStreamWriter(conn.outputStream).use { it.write(body) }

                    status = conn.responseCode
                    // Non-2xx responses are read from errorStream, which can be null; that yields
                    // empty text.
                    val stream = if (status in 200..299) conn.inputStream else conn.errorStream
                    text = stream?.bufferedReader()?.use { it.readText() } ?: ""
                } finally {
                    conn.disconnect()
                }

                // Only a 2xx status whose body has data.valid true resolves true. A 403 resolves
                // false without parsing, while a 200 with a non-JSON body throws in JSONObject and
                // rejects with E_DEACTIVATE.
                if (status in 200..299) {
                    val json = JSONObject(text)
                    val data = json.optJSONObject("data")
                    val valid = data != null && data.optBoolean("valid", false)
                    if (valid) {
                        // Any error from removeActiveAdmin is ignored, so the promise still
                        // resolves true once the code is accepted.
                        try { dpm.removeActiveAdmin(adminComponent) } catch (_: Throwable) {}
                        promise.resolve(true)
                        return@Thread
                    }
                }
                promise.resolve(false)
            } catch (t: Throwable) {
                promise.reject("E_DEACTIVATE", t.message, t)
            }
        }.start()
    }

    /**
     * Opens the native app-details screen for this app. Best-effort; never throws.
     */
    @ReactMethod
    fun openUninstallScreen() {
        try {
            val pkg = context.packageName
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context, not from an Activity.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:$pkg")).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            context.startActivity(intent)
        } catch (_: Throwable) {}
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQ_ACTIVATE) {
            // A result with no pending promise is dropped.
            val p = pendingActivate ?: return
            pendingActivate = null
            // Admin state is checked again besides RESULT_OK, so a cancelled prompt resolves
            // false.
            p.resolve(resultCode == Activity.RESULT_OK && dpm.isAdminActive(adminComponent))
        }
    }

    /**
     * Required by ActivityEventListener; new intents are not used here.
     */
    override fun onNewIntent(intent: Intent) {}
}
