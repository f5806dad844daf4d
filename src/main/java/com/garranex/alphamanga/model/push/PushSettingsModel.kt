/*
 * Sends the push token, the login state and the push settings to the push token endpoint, then
 * posts its SuccessEvent or FailureEvent. The companion keeps three values in the push
 * preferences: the settings as JSON, the current token and the last token sent. Request params are
 * built only from these stored values.
 */
package com.garranex.alphamanga.model.push

import android.content.Context
import api.ApiType
import com.android.volley.RequestQueue
import com.garranex.alphamanga.model.ResultModel
import com.garranex.alphamanga.model.LoginModel
import com.garranex.alphamanga.model.entities.VolleyResultEntity
import com.garranex.alphamanga.model.entities.VolleyResultErrorEntity
import com.garranex.alphamanga.model.push.params.PushTokenRequestParams
import event.BaseFailureEvent
import event.BaseSuccessEvent
import kotlinx.serialization.json.Json

/** Sends the push settings with the token; its companion keeps them (and the sent token) in prefs. */
class PushSettingsModel(context: Context, requestQueue: RequestQueue, tag: String) :
    ResultModel<PushTokenRequestParams>(context, ApiType.PUSH_TOKEN, requestQueue, tag) {

    override fun createErrorEvent(results: VolleyResultErrorEntity) = FailureEvent(results)

    override fun createEvent(results: VolleyResultEntity) = SuccessEvent(results)

    class SuccessEvent(results: VolleyResultEntity) : BaseSuccessEvent(results)

    class FailureEvent(results: VolleyResultErrorEntity) : BaseFailureEvent(results)

    companion object {
        private const val SETTINGS = "settings"
        private const val TOKEN = "token"
        private const val SENT_TOKEN = "sent_token"

        private fun prefs(context: Context) = context.getSharedPreferences("push", Context.MODE_PRIVATE)

        // Nothing stored yields everything on: update 1, freeCampaign 1, both flags true.
        fun getPushNotificationSettingsFromPrefs(context: Context): PushNotificationSettings =
            prefs(context).getString(SETTINGS, null)?.let { Json.decodeFromString<PushNotificationSettings>(it) }
                ?: PushNotificationSettings()

        fun savePushNotificationSettingsToPrefs(context: Context, settings: PushNotificationSettings) {
            prefs(context).edit().putString(SETTINGS, Json.encodeToString(settings)).apply()
        }

        /** After the saved settings reached the server: they stay, and the token counts as sent. */
        fun savePushNotificationSettingsToPrefs(context: Context) {
            // Rewrites the same settings, so when none are stored the defaults become stored.
            savePushNotificationSettingsToPrefs(context, getPushNotificationSettingsFromPrefs(context))
            saveSentTokenToServer(context)
        }

        // An unset token reads as empty, and that is what is sent.
        fun getCurrentToken(context: Context): String = prefs(context).getString(TOKEN, null).orEmpty()

        fun saveCurrentToken(context: Context, token: String) {
            prefs(context).edit().putString(TOKEN, token).apply()
        }

        fun saveSentTokenToServer(context: Context) {
            // Copies the token current at call time, so a token saved between the send and this
            // call is the one marked sent.
            prefs(context).edit().putString(SENT_TOKEN, getCurrentToken(context)).apply()
        }

        fun createRequestParamsFromSavedInfo(context: Context) = PushTokenRequestParams(context).apply {
            initRequestParams(getPushNotificationSettingsFromPrefs(context))
            token = getCurrentToken(context)
            // Only whether a login entity is stored, not whether it is still valid.
            appLogin = LoginModel.isLogin(context)
        }
    }
}
