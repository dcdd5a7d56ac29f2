/*
 * The view managers of the videos grid and row widgets.
 */
package com.ixsafen.rtnblazesdk.videos

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.ixsafen.rtnblazesdk.base.BaseWidgetViewManager

@Suppress("UNUSED_PARAMETER")
class BlazeVideosGridViewManager(reactContext: ReactApplicationContext) : BaseWidgetViewManager<BlazeVideosGridView>() {
    /**
     * React Native finds this manager by this name, so it must equal the component name JavaScript
     * requires.
     */
    override fun getName() = "BlazeVideosGridView"

    override fun createViewInstance(context: ThemedReactContext) = BlazeVideosGridView(context)
}

/**
 * reactContext is accepted but unused, hence the suppression; the view is built from the themed
 * context passed to createViewInstance.
 */
@Suppress("UNUSED_PARAMETER")
class BlazeVideosRowViewManager(reactContext: ReactApplicationContext) : BaseWidgetViewManager<BlazeVideosRowView>() {
    override fun getName() = "BlazeVideosRowView"

    override fun createViewInstance(context: ThemedReactContext) = BlazeVideosRowView(context)
}
