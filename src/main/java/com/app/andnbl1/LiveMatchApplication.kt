package com.app.andnbl1

import android.app.Application
import com.braze.Braze
import com.braze.configuration.BrazeConfig

/** The app's start: configures Braze and hands it the live-match notification factory. */
class LiveMatchApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Braze.configure(this, BrazeConfig.Builder().setApiKey(getString(R.string.braze_api_key)).build())
        Braze.customBrazeNotificationFactory = LiveMatchNotificationFactory()
    }
}
