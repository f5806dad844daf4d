package viewer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The page of an episode the viewer shows, and how many it has. */
@Parcelize
data class PageInfo(val page: Int, val pageCount: Int) : Parcelable
