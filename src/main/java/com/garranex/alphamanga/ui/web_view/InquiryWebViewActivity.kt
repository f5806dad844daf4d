/*
 * Shows the inquiry form in a JavaScript-enabled web view, hands the page's file chooser to an
 * activity result, and maps the back key to the form's steps. The chooser callback waits in the
 * companion field between onShowFileChooser and resultLauncher. Back key releases go to
 * handleBackPress, which branches on the URL's last path segment.
 */
package com.garranex.alphamanga.ui.web_view

import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import com.garranex.alphamanga.R

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult

import base.BaseWebViewActivity

import databinding.ActivityInquiryWebViewBinding

class InquiryWebViewActivity : BaseWebViewActivity() {

    /**
     * Held in a static field, so one pending chooser callback is shared by every instance, and a
     * new chooser replaces an unanswered one.
     */
    companion object{
        @JvmField
        var filePathCallback: ValueCallback<Array<Uri>>? = null
    }

    lateinit var binding: ActivityInquiryWebViewBinding

    // Hands the file chooser result back to the pending web view callback
    val resultLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        filePathCallback?.onReceiveValue(
            WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data)
        )
        // Cleared so each callback gets at most one value.
        filePathCallback = null
    }

    /** Loads the inquiry form; a file chooser the page opens goes through resultLauncher. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_inquiry_web_view)
        webView = binding.inquiryWebView
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
                filePathCallback = callback
                resultLauncher.launch(params.createIntent())
                // True claims the chooser; resultLauncher then delivers its one value, null if
                // cancelled.
                return true
            }
        }
        webView.loadUrl(getString(R.string.inquiry_url))
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only back key releases are intercepted; presses take the default dispatch.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            handleBackPress()
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    override fun handleBackPress(): Boolean {
        // The last path segment names the form step; a null URL is read as empty, gives a null
        // segment and goes to the else branch.
        when (Uri.parse(binding.inquiryWebView.url.orEmpty()).lastPathSegment) {
            "index"-> {
                finish()
            }
            "complete"-> {
                finish()
            }
            "confirm"-> {
                // On the confirm step, clicking the page's back input returns to the form through
                // the page's own script instead of web history.
                binding.inquiryWebView.evaluateJavascript("$(\"input[name='back']\").trigger(\"click\")", null)
            }
            else-> {
                if (!webBackEnabled)
                    finish()
                else {
                    // A page that is still loading is stopped rather than navigated away from.
                    if (webView.progress < 100)
                        webView.stopLoading()
                    else{
                        if (webView.canGoBack())
                            webView.goBack()
                        else{
                            finish()
                            // False only here, after finishing with no history left.
                            return false
                        }
                    }
                }
            }
        }
        return true
    }
}
