package com.garranex.alphamanga

import android.app.Application
import android.content.Context

/** The app; its context serves the models that are made without one (EditEmailModel.instance and the like). */
class AlphaMangaApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set before any activity starts; reading context earlier throws
        // UninitializedPropertyAccessException.
        context = this
    }

    companion object {
        lateinit var context: Context
    }
}
