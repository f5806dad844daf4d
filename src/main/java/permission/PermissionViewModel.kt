/*
 * Publishes whether notifications are enabled, taken from a check of the system setting or from
 * the answer to the Android 13 runtime request.
 */
package permission

import android.Manifest
import android.app.Application
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Whether the app may post notifications; a check only reports a change. */
class PermissionViewModel(application: Application) : AndroidViewModel(application) {
    private val mutablePermission = MutableLiveData<Boolean>()
    val permission: LiveData<Boolean> = mutablePermission

    fun checkAlertPermission() {
        val enabled = NotificationManagerCompat.from(getApplication()).areNotificationsEnabled()
        // The first check always publishes, since the value starts unset; after that only a change
        // is published, so true then true notifies once.
        if (mutablePermission.value != enabled) mutablePermission.value = enabled
    }

    /** Asks the user (Android 13 and later); the answer arrives in permission. */
    fun requestPermission(activity: ComponentActivity) {
        // Older versions have no runtime notification permission, so only the current setting is
        // read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return checkAlertPermission()
        activity.activityResultRegistry.register("push_permission", ActivityResultContracts.RequestPermission()) {
            mutablePermission.value = it
        }.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
}
