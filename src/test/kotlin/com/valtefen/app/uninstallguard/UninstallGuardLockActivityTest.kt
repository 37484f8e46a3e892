/*
 * Tests the lock screen that takes a six-digit one-time code and, once the verify server accepts
 * it, records an unlock window. The activity's static verifyUrl and contractorId are read by
 * reflection and nulled before each test to mimic a fresh process, which shows what configure
 * persists and loadConfig restores. An accepted code must write unlockUntil about ten minutes
 * ahead and finish the activity; rejected input leaves the screen open with an error until the
 * user leaves.
 */
package com.valtefen.app.uninstallguard

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.valtefen.app.R

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import verifyserver.VerifyServer

@RunWith(RobolectricTestRunner::class)
class UninstallGuardLockActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same file and key UninstallGuardPrefs.grantUnlock writes.
     */
    private val prefs = app.getSharedPreferences("valtefen_uninstall_guard", Context.MODE_PRIVATE)
    private val server = VerifyServer(0, "contractor-7=123456")

    /** The config held in memory, which a new process starts without. */
    private val inMemory = listOf("verifyUrl", "contractorId").map {
        // Read and written with a null receiver, so these are static fields that live as long as
        // the process; nulling them is what a restart does, while SharedPreferences survive.
        UninstallGuardLockActivity::class.java.getDeclaredField(it).apply { isAccessible = true }
    }

    @Before
    fun newProcess() = inMemory.forEach { it.set(null, null) }

    @After
    fun stopServer() = server.stop()

    /**
     * Submits by button click or IME Done, then idles the main looper every 20 ms, up to 300 times
     * (about 6 s), until the button is enabled again or the activity finishes, so work done off
     * the main thread can post its answer back; input rejected on the main thread returns after
     * the first idle.
     */
    private fun submit(activity: UninstallGuardLockActivity, code: String, viaIme: Boolean = false) {
        val input = activity.findViewById<EditText>(R.id.guard_code_input)
        input.setText(code)
        if (viaIme) input.onEditorAction(EditorInfo.IME_ACTION_DONE) else button(activity).performClick()
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (button(activity).isEnabled || activity.isFinishing) return
            Thread.sleep(20)
        }
    }

    private fun button(activity: UninstallGuardLockActivity) = activity.findViewById<Button>(R.id.guard_submit_btn)
    private fun error(activity: UninstallGuardLockActivity) = activity.findViewById<TextView>(R.id.guard_error_text)

    @Test
    fun configureKeepsValuesThatLoadConfigRestoresInANewProcess() {
        UninstallGuardLockActivity.configure(app, server.url(), "contractor-7")
        assertEquals(listOf(server.url(), "contractor-7"), inMemory.map { it.get(null) })
        // With both fields cleared, loadConfig rebuilds them from what configure stored, so
        // configure must persist as well as set the fields.
        newProcess()
        UninstallGuardLockActivity.loadConfig(app)
        assertEquals(listOf(server.url(), "contractor-7"), inMemory.map { it.get(null) })
    }

    @Test
    fun acceptedCodeGrantsTenMinutesAndFinishes() {
        UninstallGuardLockActivity.configure(app, server.url(), "contractor-7")
        // Cleared before the activity starts, so it must load the stored config itself to verify
        // the code.
        newProcess()
        val activity = Robolectric.buildActivity(UninstallGuardLockActivity::class.java).setup().get()
        val before = System.currentTimeMillis()
        submit(activity, "123456", viaIme = true)

        assertTrue(activity.isFinishing)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unlocked"))
        val until = prefs.getLong("unlockUntil", 0)
        // Bracketed by clock reads before submitting and after: with before 1000 and after 1500,
        // until must lie between 601000 and 601500.
        assertTrue(until >= before + 10 * 60 * 1000L && until <= System.currentTimeMillis() + 10 * 60 * 1000L)
    }

    @Test
    fun refusedMalformedAndUnconfiguredCodesKeepTheLockOpenUntilTheUserLeaves() {
        val controller = Robolectric.buildActivity(UninstallGuardLockActivity::class.java).setup()
        val activity = controller.get()
        // Five digits are refused by the format check before any config or network is needed.
        submit(activity, "12345")
        assertEquals("Enter the 6-digit code", error(activity).text.toString())

        // A well-formed code with nothing configured in this test fails with the not-configured
        // message.
        submit(activity, "123456")
        assertTrue(error(activity).text.startsWith("Protection not configured"))

        UninstallGuardLockActivity.configure(app, server.url(), "contractor-7")
        // Configured now, but 654321 was never issued, so the server answers valid:false.
        submit(activity, "654321")
        assertTrue(error(activity).text.startsWith("Wrong or expired code"))
        assertEquals(View.VISIBLE, error(activity).visibility)
        // After a refusal the button is enabled and labelled Unlock again, and no unlock window is
        // written (0 is the default for a missing key).
        assertTrue(button(activity).isEnabled)
        assertEquals("Unlock", button(activity).text.toString())
        assertEquals(0L, prefs.getLong("unlockUntil", 0))

        // Back does not dismiss the lock; userLeaving, which delivers onUserLeaveHint, is what
        // finishes it.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        controller.userLeaving()
        assertTrue(activity.isFinishing)
    }
}
