/*
 * Holds the request body for first sign-up or profile registration, serialized with
 * kotlinx.serialization. context is left out of the output and only passed to BaseRequestParams.
 */
package com.garranex.alphamanga.model.params

import android.content.Context
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * description: 최초 회원가입 / 프로필 등록 요청 파라미터
 */
@Serializable
class FirstRegisterRequestParams(
    @Transient
    override val context: Context? = null,
) : BaseRequestParams(context) {
    @SerialName("p_name")
    var pName: String? = null

    var email: String? = null

    @SerialName("citi_pass")
    var citiPass: String? = null

}
