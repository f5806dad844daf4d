package com.garranex.alphamanga.model.push

import kotlinx.serialization.Serializable

/** Which pushes the user wants; everything is on the first time. */
@Serializable
class PushNotificationSettings(
    var update: Int = 1,
    var freeCampaign: Int = 1,
    var freeDaily: Boolean = true,
    var others: Boolean = true,
)
