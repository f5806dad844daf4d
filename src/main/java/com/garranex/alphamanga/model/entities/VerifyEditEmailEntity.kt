package com.garranex.alphamanga.model.entities

import kotlinx.serialization.Serializable

/** The account's email after a confirmed change. */
@Serializable
class VerifyEditEmailEntity : VolleyResultEntity() {
    /**
     * Decoded from result.body; stays empty when the body lacks it.
     */
    var email: String = ""
}
