package com.garranex.alphamanga.model

import android.content.Context
import com.garranex.alphamanga.model.entities.MetaInfoEntity

/** The app's meta info from the API (the latest version), kept in the "meta_info" preferences. */
object MetaInfoModel {
    private fun prefs(context: Context) = context.getSharedPreferences("meta_info", Context.MODE_PRIVATE)

    fun save(context: Context, metaInfo: MetaInfoEntity) {
        prefs(context).edit().putString("latest_version", metaInfo.latestVersion).apply()
    }

    /** Whether the latest version the API reported is newer than the installed one. */
    fun availableNewVersion(context: Context): Boolean {
        // Parts that are not numbers count as 0: "1.2-beta" becomes [1, 0], and a missing version
        // becomes [0].
        fun parts(version: String?) = version.orEmpty().split('.').map { it.toIntOrNull() ?: 0 }
        val latest = parts(prefs(context).getString("latest_version", null))
        val installed = parts(context.packageManager.getPackageInfo(context.packageName, 0).versionName)
        // Missing trailing parts count as 0 and the first differing part decides: 1.10 over 1.9 is
        // newer, 1.2 against 1.2.0 is false.
        return (0 until maxOf(latest.size, installed.size))
            .map { latest.getOrElse(it) { 0 } - installed.getOrElse(it) { 0 } }.firstOrNull { it != 0 }?.let { it > 0 } == true
    }

    fun hasShownDialog(context: Context): Boolean = prefs(context).getBoolean("has_shown_dialog", false)

    fun registerHasShownDialog(context: Context, hasShown: Boolean) {
        prefs(context).edit().putBoolean("has_shown_dialog", hasShown).apply()
    }
}
