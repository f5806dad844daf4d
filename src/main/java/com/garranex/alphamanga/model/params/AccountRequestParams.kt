package com.garranex.alphamanga.model.params

import android.content.Context
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/** Asks for the login email to change to newEmail; the API mails a code to it. */
@Serializable
class EditEmailRequestParams(@Transient override val context: Context? = null) : BaseRequestParams(context) {
    @SerialName("new_email")
    var newEmail: String = ""
}

/** The code mailed to the new email, which confirms the change. */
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
