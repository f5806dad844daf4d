package base

import android.os.Bundle
import android.webkit.WebView
import androidx.activity.addCallback

/** A screen around a web view: back goes to handleBackPress(). */
abstract class BaseWebViewActivity : BaseActivity() {
    lateinit var webView: WebView

    /** Whether back may move through the web view's history. */
    var webBackEnabled = true

    abstract fun handleBackPress(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback stays enabled, so back always goes to handleBackPress. Its result is not
        // used here.
        onBackPressedDispatcher.addCallback(this) { handleBackPress() }
    }
}
