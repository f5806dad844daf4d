package com.garranex.alphamanga.model.official_manga.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only nests the classes. ComicBodyInfo is Parcelable, so it can travel in bundles and intents.
 */
class OfficialMangaCoverEntity {
    class ComicInfo {
        class ComicBodyInfoWrapper {
            /** An episode's rental state: isFreeDailyEpisode is null where the comic has no daily free. */
            @Parcelize
            data class ComicBodyInfo(
                val isFreeDailyEpisode: Boolean? = null,
                val isRenting: Boolean = false,
                val isRentalEpisode: Boolean = false,
                val iPrice: Int = 0,
            ) : Parcelable
        }
    }
}
