/*
 * Shows ticket history by observing two activity-scoped view models and asking one of them to
 * load. Each view model's liveData gets its own TicketHistoryObserver, bound to this activity's
 * lifecycle so that updates reach it only while it is started and stop when it is destroyed.
 * secondaryViewModel is observed here but is not asked to load.
 */
package com.garranex.alphamanga.ui.ticket_history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import base.BackPressedHandler
import base.BaseActivity
import com.garranex.alphamanga.R
import common.TicketSecondaryViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityTicketHistoryBinding
import tickets.TicketHistoryObserver
import tickets.TicketHistoryViewModel

@AndroidEntryPoint
class TicketHistoryActivity : BaseActivity() {

    lateinit var binding: ActivityTicketHistoryBinding
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    private val historyViewModel: TicketHistoryViewModel by viewModels()
    private val secondaryViewModel: TicketSecondaryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because result launchers must be registered before the activity
        // reaches STARTED.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {

        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_ticket_history)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        addBackPressedHandler(BackPressedHandler(this))
        historyViewModel.liveData.observe(this, TicketHistoryObserver(this))
        secondaryViewModel.liveData.observe(this, TicketHistoryObserver(this))

        // Called on every onCreate, including after recreation, while the view models themselves
        // survive configuration changes.
        historyViewModel.load()
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, TicketHistoryActivity::class.java)
        }
    }
}
