/*
 * Bindings for screens whose code touches at most a toolbar, a drawer or a web view.
 */
package databinding

import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.garranex.alphamanga.R

/** The offer wall's layout has nothing the code touches. */
class ActivityOfferWallBinding(root: View) : BindingBase(root)

class ActivityTicketHistoryBinding(root: View) : BindingBase(root) {
    val toolbar: Toolbar = view(R.id.toolbar)
}

/**
 * The drawer is looked up by id like the toolbar, so both ids must be in the settings menu layout.
 */
class ActivitySettingMenuBinding(root: View) : BindingBase(root) {
    val toolbar: Toolbar = view(R.id.toolbar)
    val drawerLayout: DrawerLayout = view(R.id.drawer_layout)
}

class ActivityInquiryWebViewBinding(root: View) : BindingBase(root) {
    val inquiryWebView: WebView = view(R.id.inquiry_web_view)
}
