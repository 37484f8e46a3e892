package com.valtefen.app.uninstallguard

import android.content.Context

/** Records in SharedPreferences until when uninstalling is allowed. */
object UninstallGuardPrefs {
    fun grantUnlock(ctx: Context, ms: Long) {
        ctx.getSharedPreferences("valtefen_uninstall_guard", Context.MODE_PRIVATE)
            .edit().putLong("unlockUntil", System.currentTimeMillis() + ms).apply()
    }
}
