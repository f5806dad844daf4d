package com.garranex.alphamanga.model.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The account's tickets; after a reward, also how many it got. */
@Serializable
class TicketsEntity : VolleyResultEntity() {
    var tickets: Int = 0
    var amount: Int = 0
}

/** Whether a reward video can be watched now. */
@Serializable
class RewardStateEntity : VolleyResultEntity() {
    var available: Boolean = false
}

@Serializable
class TopicsEntity : VolleyResultEntity() {
    var topics: List<String> = emptyList()
}

@Serializable
class MetaInfoEntity : VolleyResultEntity() {
    @SerialName("latest_version")
    var latestVersion: String = ""
}
