/*
 * Shows the stored login's email under the screen's toolbar.
 */
package com.garranex.alphamanga.ui.my_page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import base.BaseActivity
import com.garranex.alphamanga.R
import com.garranex.alphamanga.model.LoginModel

/** My page: the account's login email. */
class MyPageActivity : BaseActivity(layoutResId = R.layout.activity_my_page) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The email comes from LoginModel's saved login; a null email leaves the text empty.
        findViewById<TextView>(R.id.email_text)!!.text = LoginModel.getLoginInfoBean(this).email
    }

    companion object {
        /**
         * Callers start the screen with this intent, which carries no extras.
         */
        fun newIntent(context: Context): Intent = Intent(context, MyPageActivity::class.java)
    }
}
