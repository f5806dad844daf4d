package com.garranex.alphamanga.model.params

import android.content.Context
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * description: 프로필 등록 요청 파라미터
 */
@Serializable
class ProfileUpdateRequestParams(
    @Transient
    override val context: Context? = null,
) : BaseRequestParams(context) {
    //이름
    @SerialName("p_name")
    var pName: String? = null

    //이미지
    @SerialName("prof_image")
    var profImage: String? = null

}
