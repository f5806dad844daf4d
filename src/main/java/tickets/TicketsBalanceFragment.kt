/*
 * Shows the ticket count in a padded text view. The count comes from the DiscoverViewModel shared
 * with the host activity, so it follows whatever that activity loads.
 */
package tickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.garranex.alphamanga.R
import discover.DiscoverViewModel

/** The account's ticket balance, as the discover screen loads it. */
class TicketsBalanceFragment : Fragment() {
    private val viewModel: DiscoverViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            setPadding(32, 16, 32, 16)
            // Observing with viewLifecycleOwner stops updates once the view is destroyed. Each
            // value is formatted through the tickets_num string.
            viewModel.tickets.observe(viewLifecycleOwner) { text = getString(R.string.tickets_num, it) }
        }
}
