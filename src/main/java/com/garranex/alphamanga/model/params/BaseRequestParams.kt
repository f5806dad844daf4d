package com.garranex.alphamanga.model.params

import android.content.Context
import com.garranex.alphamanga.model.LoginModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.json.JSONObject

/**
 * encodeDefaults also sends fields left at their default, such as an empty code or a false flag.
 */
private val json = Json { encodeDefaults = true }

/** Parameters of an API request. The context is not sent: it finds the stored login that is. */
@Serializable
open class BaseRequestParams(@Transient protected open val context: Context? = null) {
    /** The request's JSON body: these params and the stored login. */
    fun toRequestBody(): JSONObject = JSONObject(json.encodeToString(serializer(javaClass), this)).apply {
        // Without a context no login is added; with one, login_email and login_password join the
        // params.
        context?.let { LoginModel.getLoginInfoBean(it) }?.let { put("login_email", it.email).put("login_password", it.password) }
    }
}
