/*
 * The view managers of the stories grid and row widgets.
 */
package com.ixsafen.rtnblazesdk.stories

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.ixsafen.rtnblazesdk.base.BaseWidgetViewManager

/**
 * reactContext is accepted but unused, hence the suppression; each view is built from the themed
 * context React passes to createViewInstance.
 */
@Suppress("UNUSED_PARAMETER")
class BlazeStoriesGridViewManager(reactContext: ReactApplicationContext) : BaseWidgetViewManager<BlazeStoriesGridView>() {
    /**
     * React Native finds this manager by this name, so it must equal the component name JavaScript
     * requires.
     */
    override fun getName() = "BlazeStoriesGridView"

    override fun createViewInstance(context: ThemedReactContext) = BlazeStoriesGridView(context)
}

/**
 * Same shape as the grid manager, for the row view.
 */
@Suppress("UNUSED_PARAMETER")
class BlazeStoriesRowViewManager(reactContext: ReactApplicationContext) : BaseWidgetViewManager<BlazeStoriesRowView>() {
    override fun getName() = "BlazeStoriesRowView"

    override fun createViewInstance(context: ThemedReactContext) = BlazeStoriesRowView(context)
}
