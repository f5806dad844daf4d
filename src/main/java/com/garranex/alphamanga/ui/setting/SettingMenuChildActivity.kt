/*
 * Hosts the settings menu fragment on a screen with its own toolbar and up button, with the
 * layout's drawer locked shut. onCreate binds the layout, wires the toolbar and back handling,
 * then places SettingMenuFragment in the preference container; newIntent builds the launch intent.
 */
package com.garranex.alphamanga.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.commit
import base.BackPressedHandler
import base.BaseActivity
import com.garranex.alphamanga.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivitySettingMenuBinding
import settings.SettingMenuFragment

@AndroidEntryPoint
class SettingMenuChildActivity : BaseActivity() {

    lateinit var binding: ActivitySettingMenuBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting_menu)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        addBackPressedHandler(BackPressedHandler(this))

        // Locked closed, the drawer cannot be opened by a swipe while settings are shown.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        supportFragmentManager.commit {
            replace(R.id.preference_container, SettingMenuFragment())
        }
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, SettingMenuChildActivity::class.java)
        }
    }
}
