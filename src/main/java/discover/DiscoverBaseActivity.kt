package discover

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import base.BaseActivity
import com.garranex.alphamanga.R

/** Base of the top-level screens: the toolbar's navigation button goes to the navigation listener. */
open class DiscoverBaseActivity(layoutResId: Int) : BaseActivity(layoutResId) {
    private var navigationListener: (() -> Unit)? = null
    var onBackPressedCallback: OnBackPressedCallback? = null

    fun setNavigationListener(listener: () -> Unit) {
        navigationListener = listener
    }

    fun setupNavigation() {
        // Call after the layout is set. Without a toolbar nothing is hooked. The listener is read
        // at click time, so it may be set later.
        findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener { navigationListener?.invoke() }
    }
}
