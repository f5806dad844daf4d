package viewer

/** What the viewer's like button shows. */
sealed class LikeState

/** The like count, with the drawable that shows the user's own like status. */
data class LikeCount(val likeCount: Int, val likeStatus: Int) : LikeState()

/**
 * The button stays visible and enabled but shows no count.
 */
object Unavailable : LikeState()

/**
 * The button stays gone, even when its visibility is set back to visible.
 */
object Hidden : LikeState()
