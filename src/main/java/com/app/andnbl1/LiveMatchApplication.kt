/*
 * The app's start: configures Braze with the API key from the app's strings and registers the
 * live-match notification factory as Braze's custom notification factory.
 */
package com.app.andnbl1

import android.app.Application
import com.braze.Braze
import com.braze.configuration.BrazeConfig

class LiveMatchApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Braze.configure(this, BrazeConfig.Builder().setApiKey(getString(R.string.braze_api_key)).build())
        Braze.customBrazeNotificationFactory = LiveMatchNotificationFactory()
    }
}
