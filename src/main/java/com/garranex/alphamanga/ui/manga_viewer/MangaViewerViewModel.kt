/*
 * Wraps the Parcelable UI model for one viewer screen, with optional next and previous episodes.
 */
package com.garranex.alphamanga.ui.manga_viewer

import android.os.Parcelable
import com.garranex.alphamanga.model.official_manga.entities.OfficialMangaCoverEntity
import kotlinx.parcelize.Parcelize
import viewer.PageInfo

class MangaViewerViewModel {

  @Parcelize
  data class MangaViewerUiModel(
    val storyNo: Int,
    val title: String,
    val commentCount: String,
    val pageInfo: PageInfo,
    val nextEpisode: OfficialMangaCoverEntity.ComicInfo.ComicBodyInfoWrapper.ComicBodyInfo?,
    val prevEpisode: OfficialMangaCoverEntity.ComicInfo.ComicBodyInfoWrapper.ComicBodyInfo?
  ) : Parcelable
}
