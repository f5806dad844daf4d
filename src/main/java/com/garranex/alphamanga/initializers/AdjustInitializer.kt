/*
 * Starts the Adjust SDK in production mode through App Startup, with no call needed from activity
 * code.
 */
package com.garranex.alphamanga.initializers

import android.content.Context
import androidx.startup.Initializer
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig

class AdjustInitializer : Initializer<Boolean> {
    override fun create(context: Context): Boolean {
        val environment = AdjustConfig.ENVIRONMENT_PRODUCTION
        val config = AdjustConfig(context, "YOUR_ADJUST_APP_TOKEN", environment)
        Adjust.onCreate(config)

        return true
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // App Startup runs DataPrivacyInitializer before this create.
        return listOf(DataPrivacyInitializer::class.java)
    }
}
