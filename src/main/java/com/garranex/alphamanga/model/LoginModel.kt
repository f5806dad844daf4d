/*
 * Stores the login credentials and the login entity as JSON strings in the login preferences.
 * isLogin only checks that an entity has been stored, and the getters return default objects when
 * nothing is stored.
 */
package com.garranex.alphamanga.model

import android.content.Context
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import login.LoginInfoBean

/** Keeps the account's login (email, password) and, once logged in, the login entity. */
object LoginModel {
    private const val PREFS = "login"
    private const val LOGIN_INFO = "login_info"
    private const val LOGIN_ENTITY = "login_entity"

    @Serializable
    class LoginEntity(val body: Body = Body()) {
        @Serializable
        class Body(val citiId: Long = 0)
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun isLogin(context: Context): Boolean = prefs(context).contains(LOGIN_ENTITY)

    /**
     * With nothing stored this decodes {}, which gives a body with citiId 0.
     */
    fun getLoginEntity(context: Context): LoginEntity =
        Json.decodeFromString(prefs(context).getString(LOGIN_ENTITY, null) ?: "{}")

    fun saveLoginInfo(context: Context, loginInfo: LoginInfoBean) {
        prefs(context).edit().putString(LOGIN_INFO, Json.encodeToString(loginInfo)).apply()
    }

    fun getLoginInfoBean(context: Context): LoginInfoBean =
        prefs(context).getString(LOGIN_INFO, null)?.let { Json.decodeFromString<LoginInfoBean>(it) } ?: LoginInfoBean()

    fun saveEmail(context: Context, email: String) {
        // Reads, changes and rewrites the whole credentials record, so the stored password is
        // kept.
        saveLoginInfo(context, getLoginInfoBean(context).apply { this.email = email })
    }
}
