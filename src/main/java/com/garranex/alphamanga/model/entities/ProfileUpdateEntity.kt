/*
 * Decoded profile update reply. pName and profileImg stay empty when the JSON omits them.
 */
package com.garranex.alphamanga.model.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ProfileUpdateEntity : VolleyResultEntity() {
    @SerialName("p_name")
    var pName: String = ""

    @SerialName("prof_image_url")
    var profileImg: String = ""
}
