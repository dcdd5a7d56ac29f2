/*
 * The view managers of the moments grid and row widgets.
 */
package com.ixsafen.rtnblazesdk.moments

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.ixsafen.rtnblazesdk.base.BaseWidgetViewManager

/**
 * reactContext is accepted but unused, hence the suppression; each view is built from the themed
 * context React passes to createViewInstance.
 */
@Suppress("UNUSED_PARAMETER")
class BlazeMomentsGridViewManager(reactContext: ReactApplicationContext) : BaseWidgetViewManager<BlazeMomentsGridView>() {
    /**
     * React Native finds this manager by this name, so it must equal the component name JavaScript
     * requires.
     */
    override fun getName() = "BlazeMomentsGridView"

    override fun createViewInstance(context: ThemedReactContext) = BlazeMomentsGridView(context)
}

/**
 * Same shape as the grid manager, for the row view.
 */
@Suppress("UNUSED_PARAMETER")
class BlazeMomentsRowViewManager(reactContext: ReactApplicationContext) : BaseWidgetViewManager<BlazeMomentsRowView>() {
    override fun getName() = "BlazeMomentsRowView"

    override fun createViewInstance(context: ThemedReactContext) = BlazeMomentsRowView(context)
}
