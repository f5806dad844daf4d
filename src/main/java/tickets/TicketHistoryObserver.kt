/*
 * Renders each emitted ticket history into the activity's list. Every emission clears the list,
 * adds one text row per item, and shows the empty note only when the history is empty.
 */
package tickets

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.garranex.alphamanga.R
import com.garranex.alphamanga.model.entities.TicketHistoryEntity

/** Lists the ticket history, a row each (date, change, reason); an empty history shows its note. */
class TicketHistoryObserver(private val activity: Activity) : Observer<List<TicketHistoryEntity.Item>> {
    override fun onChanged(value: List<TicketHistoryEntity.Item>) {
        // The layout must already hold this view, because the !! throws otherwise.
        val list = activity.findViewById<LinearLayout>(R.id.ticket_history_list)!!
        // Clearing first keeps rows from piling up across emissions.
        list.removeAllViews()
        value.forEach { item ->
            list.addView(TextView(activity).apply { text = activity.getString(R.string.ticket_history_row, item.date, item.change, item.reason) })
        }
        activity.findViewById<View>(R.id.ticket_history_empty)!!.visibility = if (value.isEmpty()) View.VISIBLE else View.GONE
    }
}
