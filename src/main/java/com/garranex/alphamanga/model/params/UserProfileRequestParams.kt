/*
 * Serializable profile request parameters: the mine flag is serialized, while the Context is
 * Transient and skipped.
 */
package com.garranex.alphamanga.model.params

import android.content.Context
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class UserProfileRequestParams(
    @Transient override val context: Context? = null,
    var mine: Boolean = false
) : BaseRequestParams(context)
