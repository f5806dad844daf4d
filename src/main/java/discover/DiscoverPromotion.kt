/*
 * Lists the fetched topics as lines of text.
 */
package discover

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.garranex.alphamanga.work.GetTopicsWorker

/** The topics GetTopicsWorker fetched, one line each. */
@Composable
fun DiscoverPromotion() {
    // Recomposes whenever the worker publishes; before its first success the list is empty and
    // nothing shows.
    val topics by GetTopicsWorker.topics.collectAsState()
    Column {
        topics.forEach { BasicText(it) }
    }
}
