package settings

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.garranex.alphamanga.R

/** The settings menu: each entry opens one of the app's settings screens. */
class SettingMenuFragment : PreferenceFragmentCompat() {
    /**
     * rootKey lets a nested screen of the same XML be shown on its own.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.setting_menu, rootKey)
    }
}
