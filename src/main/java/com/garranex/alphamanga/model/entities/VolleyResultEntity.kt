package com.garranex.alphamanga.model.entities

import kotlinx.serialization.Serializable

/** What the API answers: status 0 is success. Subclasses are decoded from result.body. */
@Serializable
open class VolleyResultEntity {
    /**
     * An absent status decodes as 0; success is already decided from the raw JSON.
     */
    var status: Int = 0
    var message: String = ""
}

/** What a repository request answers: the same envelope. */
typealias ApiResultEntity = VolleyResultEntity
