/*
 * Request bodies of the email and password endpoints. The context is transient, so only the
 * declared fields are encoded, under their serial names.
 */
package com.garranex.alphamanga.model.params

import android.content.Context
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class EditEmailRequestParams(@Transient override val context: Context? = null) : BaseRequestParams(context) {
    /**
     * Empty until the model sets it; encodeDefaults still sends the empty value.
     */
    @SerialName("new_email")
    var newEmail: String = ""
}

@Serializable
class VerifyEditEmailRequestParams(@Transient override val context: Context? = null) : BaseRequestParams(context) {
    var code: String = ""
}

@Serializable
class EditPasswordRequestParams(@Transient override val context: Context? = null) : BaseRequestParams(context) {
    @SerialName("current_password")
    var currentPassword: String = ""

    @SerialName("new_password")
    var newPassword: String = ""
}
