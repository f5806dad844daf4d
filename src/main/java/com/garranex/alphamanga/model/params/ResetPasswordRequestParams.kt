package com.garranex.alphamanga.model.params

import android.content.Context
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * description: 비밀번호 재설정 요청 파라미터
 */
@Serializable
class ResetPasswordRequestParams(
    @Transient
    override val context: Context? = null,
) : BaseRequestParams(context) {

    // 인증키
    @SerialName("verify_key")
    var verifyKey: String = ""

    // 새 비밀번호
    @SerialName("new_password")
    var newPassword: String = ""

}
