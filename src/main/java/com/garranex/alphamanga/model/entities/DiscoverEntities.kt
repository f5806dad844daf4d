/*
 * Entities decoded from result.body of several endpoints, each on top of the status and message
 * envelope. Every field has a default, so a body that leaves a field out still decodes.
 */
package com.garranex.alphamanga.model.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class TicketsEntity : VolleyResultEntity() {
    var tickets: Int = 0
    var amount: Int = 0
}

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
    /**
     * The API sends latest_version; MetaInfoModel stores this string.
     */
    @SerialName("latest_version")
    var latestVersion: String = ""
}

@Serializable
class OfferWallEntity : VolleyResultEntity() {
    var url: String = ""
}

@Serializable
class PointsEntity : VolleyResultEntity() {
    var points: Int = 0
}

@Serializable
class SearchFiltersEntity : VolleyResultEntity() {
    var filters: List<String> = emptyList()
}

@Serializable
class TicketHistoryEntity : VolleyResultEntity() {
    /**
     * A missing history decodes to an empty list.
     */
    var history: List<Item> = emptyList()

    @Serializable
    class Item(val date: String = "", val change: Int = 0, val reason: String = "")
}
