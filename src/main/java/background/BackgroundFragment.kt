package background

import androidx.fragment.app.Fragment

/** A fragment without a view that the discover screen keeps added. */
class BackgroundFragment : Fragment() {
    companion object {
        /**
         * The tag the fragment is added under and found by.
         */
        const val tag = "BackgroundFragment"
    }
}
