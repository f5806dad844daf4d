package com.garranex.alphamanga.model.params

import android.content.Context
import com.garranex.alphamanga.model.LoginModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import login.LoginInfoBean

/**
 * Parameters of an API request. The context is not sent: it finds the stored login, which the models
 * send with the request.
 */
@Serializable
open class BaseRequestParams(@Transient protected open val context: Context? = null) {
    fun storedLogin(): LoginInfoBean? = context?.let { LoginModel.getLoginInfoBean(it) }
}
