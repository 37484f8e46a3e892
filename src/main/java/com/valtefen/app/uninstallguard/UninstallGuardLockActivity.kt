/*
 * Shows a lock screen over the keyguard that closes on a code the server accepts or when the user
 * leaves it. configure keeps the verify URL and contractor id in memory and in shared preferences.
 * onCreate calls loadConfig so the screen still has them after the process restarts. submit checks
 * the code locally, verifies it on a background thread through verifyRemote, then posts the
 * outcome to the main looper. On success it records a timed unlock with UninstallGuardPrefs and
 * closes the screen. Back is swallowed in both onBackPressed and onKeyDown.
 */
package com.valtefen.app.uninstallguard

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

/**
 * Fullscreen lock screen asking for a 6-digit code.
 *
 * UX:
 *  - Cannot be dismissed with the Back key.
 *  - Single 6-digit numeric input + "Unlock" button.
 *  - Verifies the code against the configured URL; grants a 10-minute unlock
 *    window via UninstallGuardPrefs on success.
 */
class UninstallGuardLockActivity : Activity() {

    companion object {
        private const val TAG = "ValteFenGuard"
        /**
         * 10 × 60 × 1000 = 600000 ms, the window handed to UninstallGuardPrefs.grantUnlock.
         */
        private const val UNLOCK_GRANT_MS = 10 * 60 * 1000L

        /**
         * Volatile so a value written by configure or loadConfig is seen by other threads that
         * read it.
         */
        @Volatile private var verifyUrl: String? = null
        @Volatile private var contractorId: String? = null

        /** Stores the verify URL and contractor id. */
        fun configure(ctx: Context, url: String, contractor: String) {
            verifyUrl = url
            contractorId = contractor
            // Persist so loadConfig can restore it later.
            ctx.getSharedPreferences("valtefen_uninstall_guard", Context.MODE_PRIVATE)
                .edit().putString("verifyUrl", url).putString("contractorId", contractor).apply()
        }

        /** Loads persisted config unless it is already in memory. */
        fun loadConfig(ctx: Context) {
            // Preferences are read only when either value is missing; then both are reloaded from
            // storage.
            if (verifyUrl != null && contractorId != null) return
            val p = ctx.getSharedPreferences("valtefen_uninstall_guard", Context.MODE_PRIVATE)
            verifyUrl = p.getString("verifyUrl", null)
            contractorId = p.getString("contractorId", null)
        }
    }

    private lateinit var codeInput: EditText
    private lateinit var submitBtn: Button
    private lateinit var errorText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 27 and later use the activity methods; older versions fall back to the window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
        // These two flags are added on every API level.
        @Suppress("DEPRECATION")
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        )

        loadConfig(this)
        // The layout and view ids are looked up by name at runtime rather than through the R
        // class.
        setContentView(resources.getIdentifier("activity_uninstall_guard_lock", "layout", packageName))

        codeInput = findViewById(resources.getIdentifier("guard_code_input", "id", packageName))
        submitBtn = findViewById(resources.getIdentifier("guard_submit_btn", "id", packageName))
        errorText = findViewById(resources.getIdentifier("guard_error_text", "id", packageName))

        // The keyboard's Done or Go action submits the same way as the button.
        codeInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                submit(); true
            } else false
        }
        submitBtn.setOnClickListener { submit() }
    }

    /**
     * You can't dismiss the lock with Back.
     */
    override fun onBackPressed() { /* no-op */ }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Swallow the Back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Pressing Home or switching apps finishes the lock, so it does not stay in the back stack.
     */
    override fun onUserLeaveHint() {
        // Leaving the screen closes the lock.
        finish()
        super.onUserLeaveHint()
    }

    private fun submit() {
        // Input is trimmed, so "123456 " passes, while "12345" or "12345a" only show the error
        // text.
        val code = codeInput.text?.toString()?.trim().orEmpty()
        if (code.length != 6 || !code.all { it.isDigit() }) {
            errorText.text = "Enter the 6-digit code"; errorText.visibility = View.VISIBLE
            return
        }
        errorText.visibility = View.INVISIBLE
        // The button stays disabled until fail re-enables it or success finishes the activity, so
        // a second request cannot start meanwhile.
        submitBtn.isEnabled = false
        submitBtn.text = "Verifying…"

        val url = verifyUrl
        val cid = contractorId
        // The button is already disabled at this point; fail re-enables it.
        if (url.isNullOrBlank() || cid.isNullOrBlank()) {
            fail("Protection not configured yet. Open the app once, then try again.")
            return
        }

        Thread {
            // runCatching turns network and JSON exceptions into a failure result, which shows the
            // connection message instead of crashing.
            val result = runCatching { verifyRemote(url, cid, code) }
            val ok = result.getOrDefault(false)
            // Views and the toast are touched only on the main thread.
            Handler(Looper.getMainLooper()).post {
                if (ok) {
                    UninstallGuardPrefs.grantUnlock(this, UNLOCK_GRANT_MS)
                    Toast.makeText(this, "Unlocked — you can uninstall for the next 10 minutes.", Toast.LENGTH_LONG).show()
                    finish()
                } else if (result.isFailure) {
                    fail("Couldn't verify the code. Check your connection and try again.")
                } else {
                    fail("Wrong or expired code. Ask your contractor for a fresh one.")
                }
            }
        }.start()
    }

    /**
     * Shows the message and puts the button back into its idle state.
     */
    private fun fail(msg: String) {
        errorText.text = msg
        errorText.visibility = View.VISIBLE
        submitBtn.isEnabled = true
        submitBtn.text = "Unlock"
    }

    private fun verifyRemote(urlStr: String, contractor: String, code: String): Boolean {
        val url = URL(urlStr)
        val conn = (url.openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"; doOutput = true
            setRequestProperty("Content-Type", "application/json")
            connectTimeout = 10_000; readTimeout = 10_000
        }
        val body = JSONObject().apply {
            put("contractorId", contractor); put("code", code)
        }.toString()
        val status: Int
        val text: String
        try {
            OutputStreamWriter(conn.outputStream).use { it.write(body) }
            status = conn.responseCode
            val stream = if (status in 200..299) conn.inputStream else conn.errorStream
            text = stream?.bufferedReader()?.use { it.readText() } ?: ""
        } finally {
            conn.disconnect()
        }
        // A non-2xx status counts as a wrong code rather than a failure, so the user sees the
        // wrong-or-expired message.
        if (status !in 200..299) return false
        // A malformed body throws here and reaches submit as a failure, which shows the connection
        // message.
        val json = JSONObject(text)
        // Expected shape: { data:{ valid:bool } }
        val data = json.optJSONObject("data") ?: return false
        return data.optBoolean("valid", false)
    }
}
