/*
 * A startup initializer that reads the stored consent flag and passes it to Adjust's third-party
 * sharing setting.
 */
package com.garranex.alphamanga.initializers

import android.content.Context
import androidx.startup.Initializer
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustThirdPartySharing

/** Runs before AdjustInitializer: tells Adjust whether the user agreed to third-party sharing. */
class DataPrivacyInitializer : Initializer<Boolean> {
    override fun create(context: Context): Boolean {
        // Without a stored flag, consent is false, so sharing is reported as refused until a true
        // value is saved.
        val consent = context.getSharedPreferences("data_privacy", Context.MODE_PRIVATE).getBoolean("consent", false)
        Adjust.trackThirdPartySharing(AdjustThirdPartySharing(consent))
        return consent
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
