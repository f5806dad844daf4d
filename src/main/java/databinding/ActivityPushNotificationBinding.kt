/*
 * Binds the push-settings screen's toolbar, spinner and four switches, and wires the switches and
 * spinner to the view model when it is assigned.
 */
package databinding

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import com.garranex.alphamanga.R
import com.garranex.alphamanga.model.push.PushTokensViewModel
import com.garranex.alphamanga.network.ApiState

class ActivityPushNotificationBinding(root: View) : BindingBase(root) {
    val activityPushAppBar: Toolbar = view(R.id.activity_push_app_bar)
    val pushProgressbar = ProgressLayoutBinding(view(R.id.push_progressbar))
    private val update: SwitchCompat = view(R.id.push_settings_update_button)
    private val freeCampaign: SwitchCompat = view(R.id.push_settings_free_campaign_button)
    private val freeDaily: SwitchCompat = view(R.id.push_settings_free_daily_button)
    private val others: SwitchCompat = view(R.id.push_settings_others_button)

    /** Each switch calls savePushToken and shows its setting; the spinner shows while a request loads. */
    var viewModel: PushTokensViewModel? = null
        set(value) {
            // A null view model keeps the previous one and wires nothing. lifecycleOwner must be
            // set before assigning, or the observe calls throw.
            field = value ?: return
            // Clicking any switch passes that switch to savePushToken as the clicked view.
            listOf(update, freeCampaign, freeDaily, others).forEach { it.setOnClickListener(value::savePushToken) }
            value.getPushBean().observe(lifecycleOwner!!) {
                // update and freeCampaign are numbers that check their switch when above 0, so 2
                // checks it and 0 clears it; the other two settings are booleans.
                update.isChecked = it.update > 0
                freeCampaign.isChecked = it.freeCampaign > 0
                freeDaily.isChecked = it.freeDaily
                others.isChecked = it.others
            }
            value.getState().observe(lifecycleOwner!!) {
                if (it is ApiState.Loading) pushProgressbar.progressbar.visibility = View.VISIBLE
            }
        }
}
