package com.garranex.alphamanga.model.app

import android.content.Context

object BootInfoModel {
    /** Whether the app booted before; the first call records this boot. */
    fun hasBooted(context: Context): Boolean {
        val prefs = context.getSharedPreferences("boot_info", Context.MODE_PRIVATE)
        // Reads before writing, so only the very first call returns false.
        return prefs.getBoolean("booted", false).also { prefs.edit().putBoolean("booted", true).apply() }
    }
}
