package com.garranex.alphamanga.model.params

import android.content.Context
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Parameters of an API request. The context is not sent: AbstractVolleyAccessModel uses it to send the
 * stored login with the request.
 */
@Serializable
open class BaseRequestParams(@Transient open val context: Context? = null)
