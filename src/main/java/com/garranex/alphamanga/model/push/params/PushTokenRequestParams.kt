package com.garranex.alphamanga.model.push.params

import android.content.Context
import com.garranex.alphamanga.model.params.BaseRequestParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import com.garranex.alphamanga.model.push.PushNotificationSettings

/** The push token, whether the user is logged in, and the push settings to keep for that token. */
@Serializable
class PushTokenRequestParams(@Transient override val context: Context? = null) : BaseRequestParams(context) {
    /**
     * Stays null until set; the body still carries it, because encodeDefaults also sends default
     * values.
     */
    var token: String? = null

    @SerialName("app_login")
    var appLogin: Boolean = false

    /**
     * Sent as a nested object; everything is on by default.
     */
    var settings: PushNotificationSettings = PushNotificationSettings()

    fun initRequestParams(settings: PushNotificationSettings) {
        this.settings = settings
    }
}
