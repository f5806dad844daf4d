/*
 * Hosts the offer wall screen. It resolves a placement name from the launching intent, connects to
 * each non-null initial URL from the view model using that placement, and shows an API error
 * dialog on view-model error events or a false point result. onCreate calls loading() only after
 * the collectors and observer are registered. Tapjoy is notified when the activity starts and
 * stops.
 */
package com.garranex.alphamanga.ui.reward

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import base.BaseActivity
import com.garranex.alphamanga.R
import com.tapjoy.Tapjoy
import common.MessageDialogFragment
import common.PointViewModel
import delegate.dataBinding
import kotlinx.coroutines.flow.filterNotNull
import offerwall.OfferWallViewModel
import util.collectEventsIn
import util.collectIn

class OfferWallActivity : BaseActivity(layoutResId = R.layout.activity_offer_wall) {

    private val binding: ViewDataBinding by dataBinding()
    /**
     * Assigned by resolvePlacement before onCreate registers the connect collector, so the lambda
     * reads an initialized value.
     */
    private lateinit var placementName: String
    private val offerWallViewModel: OfferWallViewModel by viewModels()
    private val pointViewModel: PointViewModel by viewModels()

    private fun resolvePlacement(intent: Intent) {
        val uri = intent.data
        // A placement_name extra takes precedence; a null value for that extra, or no extra at
        // all, falls back to GetPP.
        placementName = when {
            intent.hasExtra("placement_name") -> {
                intent.getStringExtra("placement_name") ?: "GetPP"
            }

            uri?.scheme == "alphamanga" && uri.host == "wallReward" -> {
                "GetPP"
            }

            else -> {
                "GetPP"
            }

        }
    }

    /**
     * APIエラーのダイアログを表示する
     */
    private fun showApiError() {
        // Shows the dialog with an empty title, using the class's simple name as the fragment tag.
        MessageDialogFragment.show(
            "",
            getString(R.string.error_api_request),
            supportFragmentManager,
            TAG
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resolvePlacement(intent)

        offerWallViewModel.initialUrl.filterNotNull().collectIn(this, Lifecycle.State.CREATED) { url ->
            offerWallViewModel.connect(url, placementName)
        }
        offerWallViewModel.onError.collectEventsIn(this) {
            showApiError()
        }
        pointViewModel.point.observe(this) { result ->
            if (!result) {
                showApiError()
            }
        }
        offerWallViewModel.loading()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Re-resolves the placement, so connect calls made after this use the new name.
        resolvePlacement(intent)
    }

    override fun onStart() {
        super.onStart()
        Tapjoy.onActivityStart(this)
    }

    override fun onStop() {
        super.onStop()
        Tapjoy.onActivityStop(this)
    }

    companion object {
        private val TAG = OfferWallActivity::class.java.simpleName
    }
}
