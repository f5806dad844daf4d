/*
 * Turns on Crashlytics collection at app start and tags crash reports with the logged-in member's
 * citiId.
 */
package com.garranex.alphamanga.initializers

import android.content.Context
import androidx.startup.Initializer
import com.garranex.alphamanga.model.LoginModel
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        //Crashlytics送信ON
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        //UserIDセット
        val crashlytics = FirebaseCrashlytics.getInstance()
        // The login entity is read only after isLogin is true, so a logged-out user gets an empty
        // user ID instead.
        val userId =
            if (LoginModel.isLogin(context)) LoginModel.getLoginEntity(context).body.citiId.toString() else ""
        crashlytics.setUserId(userId)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
