package com.garranex.alphamanga.model.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class UserProfileEntity : VolleyResultEntity() {
    @SerialName("p_name")
    var pName: String = ""

    @SerialName("prof_image_url")
    var profileImg: String = ""
}
