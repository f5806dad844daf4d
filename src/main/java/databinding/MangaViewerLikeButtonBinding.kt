/*
 * Binds the viewer's like button; setting each property updates its view at once, with no pending
 * bindings.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.garranex.alphamanga.R

class MangaViewerLikeButtonBinding(root: View) : BindingBase(root) {
    val button: View = view(R.id.button)
    val lottie: LottieAnimationView = view(R.id.lottie)
    private val icon: ImageView = view(R.id.like_icon)
    private val count: TextView = view(R.id.like_count)

    var iconDrawable: Int = 0
        set(value) {
            field = value
            // Zero clears the icon; any other value is used as a drawable resource id.
            if (value == 0) icon.setImageDrawable(null) else icon.setImageResource(value)
        }

    /** False while the like count is unavailable: the count is not shown. */
    var state: Boolean = false
        set(value) {
            field = value
            // GONE also frees the count's space in the layout.
            count.visibility = if (value) View.VISIBLE else View.GONE
        }

    var likeCount: Int = 0
        set(value) {
            field = value
            // The count is shown as a plain number, so 1200 shows as 1200.
            count.text = value.toString()
        }
}
