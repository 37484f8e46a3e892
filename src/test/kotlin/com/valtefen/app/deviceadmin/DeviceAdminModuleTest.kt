/*
 * Drives DeviceAdminModule along the app's own path: each test launches MainActivity, takes the
 * module from its React context and calls the JavaScript-facing methods with a RecordingPromise,
 * whose await blocks until the module resolves or rejects. Activation runs from the OS admin
 * prompt, started for a result, back through the activity's result to the promise; deactivation
 * runs against a local VerifyServer whose codes work once. The DevicePolicyManager shadow holds
 * the admin state, set before a call and read after it.
 */
package com.valtefen.app.deviceadmin

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.facebook.react.bridge.Promise
import com.valtefen.app.MainActivity
import com.valtefen.app.launchMainActivity

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import verifyserver.VerifyServer

/** Stands in for the JavaScript side: records how the module settled the promise. */
class RecordingPromise : Promise {
    /**
     * Opened by the first resolve or reject, so await returns as soon as the module settles,
     * whichever thread it answers on.
     */
    private val settled = CountDownLatch(1)
    var value: Any? = null
    var code: String? = null

    override fun resolve(value: Any?) { this.value = value; settled.countDown() }
    override fun reject(code: String?, message: String?) { this.code = code; settled.countDown() }
    /**
     * The throwable is dropped; only the code is kept for assertions.
     */
    override fun reject(code: String?, message: String?, throwable: Throwable?) = reject(code, message)

    /**
     * Fails the test if nothing settles within 30 seconds rather than hanging the run.
     */
    fun await(): RecordingPromise = apply { assertTrue("promise not settled", settled.await(30, TimeUnit.SECONDS)) }
}

@RunWith(RobolectricTestRunner::class)
class DeviceAdminModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The component the module activates; the shadow's active-admin state is keyed by it.
     */
    private val admin = ComponentName(app, ValteFenDeviceAdminReceiver::class.java)
    private val dpm = app.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
    private var server: VerifyServer? = null

    @After
    fun stopServer() { server?.stop() }

    /**
     * Each launched activity builds its own React context, so this module belongs to the activity
     * passed in.
     */
    private fun module(activity: MainActivity): DeviceAdminModule =
        activity.reactActivityDelegate.currentReactContext.getNativeModule(DeviceAdminModule::class.java)

    @Test
    fun isDeviceAdminActiveReadsDevicePolicyManager() {
        val module = module(launchMainActivity())
        // Nothing is active at start, so the first read is false; once the shadow marks the admin
        // active the same call gives true.
        assertEquals(false, RecordingPromise().also { module.isDeviceAdminActive(it) }.await().value)
        shadowOf(dpm).setActiveAdmin(admin)
        assertEquals(true, RecordingPromise().also { module.isDeviceAdminActive(it) }.await().value)
    }

    @Test
    fun activateShowsOsPromptAndSettlesWithTheResultThatReachesMainActivity() {
        val activity = launchMainActivity()
        val module = module(activity)

        val accepted = RecordingPromise().also { module.activateDeviceAdmin(it) }
        // The prompt must be started for a result from the current activity; the shadow records it
        // instead of showing it.
        val prompt = shadowOf(activity).nextStartedActivityForResult
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, prompt.intent.action)
        @Suppress("DEPRECATION")
        assertEquals(admin, prompt.intent.getParcelableExtra<ComponentName>(DevicePolicyManager.EXTRA_DEVICE_ADMIN))
        assertTrue(prompt.intent.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION)!!.isNotBlank())
        // Mimics acceptance: the admin becomes active, then RESULT_OK reaches the activity, whose
        // delegate forwards it to the module's listener.
        shadowOf(dpm).setActiveAdmin(admin)
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, null)
        assertEquals(true, accepted.await().value)

        // Removed again so the second call shows a prompt instead of answering at once as already
        // active.
        dpm.removeActiveAdmin(admin)
        val cancelled = RecordingPromise().also { module.activateDeviceAdmin(it) }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(false, cancelled.await().value)
    }

    @Test
    fun activateWhenActiveResolvesAtOnceAndWithoutActivityRejects() {
        // create() without resume leaves the context with no current activity, so activation
        // rejects with E_NO_ACTIVITY.
        val notResumed = launchMainActivity(resume = false)
        val noActivity = RecordingPromise().also { module(notResumed).activateDeviceAdmin(it) }.await()
        assertEquals("E_NO_ACTIVITY", noActivity.code)

        val activity = launchMainActivity()
        shadowOf(dpm).setActiveAdmin(admin)
        assertEquals(true, RecordingPromise().also { module(activity).activateDeviceAdmin(it) }.await().value)
        // Already active means no prompt is started at all.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun deactivateRemovesAdminOnlyForAValidOneTimeCode() {
        val module = module(launchMainActivity())
        // Port 0 takes a free port; the server knows one code for contractor-7, and keeping it in
        // server lets @After stop it even when an assertion fails.
        val verify = VerifyServer(0, "contractor-7=123456").also { server = it }
        shadowOf(dpm).setActiveAdmin(admin)

        val first = RecordingPromise().also { module.deactivateDeviceAdmin("123456", "contractor-7", verify.url(), it) }
        assertEquals(true, first.await().value)
        assertFalse(dpm.isAdminActive(admin))

        shadowOf(dpm).setActiveAdmin(admin)
        // The server dropped the code on first use, so the same code now answers valid:false: the
        // promise resolves false and the admin stays active.
        val again = RecordingPromise().also { module.deactivateDeviceAdmin("123456", "contractor-7", verify.url(), it) }
        assertEquals(false, again.await().value)
        assertTrue(dpm.isAdminActive(admin))

        // With the server stopped the request fails, which rejects with E_DEACTIVATE instead of
        // resolving false.
        verify.stop()
        val unreachable = RecordingPromise().also { module.deactivateDeviceAdmin("123456", "contractor-7", verify.url(), it) }
        assertEquals("E_DEACTIVATE", unreachable.await().code)
    }

    @Test
    fun openUninstallScreenStartsAppDetailsInANewTask() {
        module(launchMainActivity()).openUninstallScreen()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals(Uri.parse("package:com.valtefen.app"), started.data)
        // flags is a bit set, so only the NEW_TASK bit is tested, leaving the module free to add
        // other flags.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
