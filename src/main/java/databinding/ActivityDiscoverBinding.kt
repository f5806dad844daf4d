/*
 * Binds the discover screen's toolbar, reward-video button, Compose host and progress spinner.
 */
package databinding

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import com.garranex.alphamanga.R
import discover.DiscoverViewModel

class ActivityDiscoverBinding(root: View) : BindingBase(root) {
    val toolbar: Toolbar = view(R.id.toolbar)
    val rewardVideoButton: Button = view(R.id.reward_video_button)
    val composeView: ComposeView = view(R.id.compose_view)
    val progressLayout = ProgressLayoutBinding(view(R.id.progress_layout))
    /**
     * A plain field: assigning a view model wires nothing to the views.
     */
    var viewModel: DiscoverViewModel? = null
}
