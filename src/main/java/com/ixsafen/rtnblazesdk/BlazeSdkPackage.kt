/*
 * Registers the SDK's native pieces with React Native: six view managers, a grid and a row layout
 * each for stories, moments and videos, plus two native modules. React Native calls both factory
 * methods and passes every object the same application context.
 */
package com.ixsafen.rtnblazesdk

import com.ixsafen.rtnblazesdk.moments.BlazeMomentsGridViewManager
import com.ixsafen.rtnblazesdk.moments.BlazeMomentsRowViewManager
import com.ixsafen.rtnblazesdk.shared.BlazeAsyncBridgeModule
import com.ixsafen.rtnblazesdk.stories.BlazeStoriesGridViewManager
import com.ixsafen.rtnblazesdk.stories.BlazeStoriesRowViewManager
import com.ixsafen.rtnblazesdk.videos.BlazeVideosGridViewManager
import com.ixsafen.rtnblazesdk.videos.BlazeVideosRowViewManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class BlazeSdkPackage : ReactPackage {

    override fun createViewManagers(reactContext: ReactApplicationContext) : List<ViewManager<*, *>> {
        // React Native can render only view managers returned here, so a new layout needs its own
        // entry in this list.
        return listOf(
            BlazeStoriesGridViewManager(reactContext),
            BlazeStoriesRowViewManager(reactContext),
            BlazeMomentsGridViewManager(reactContext),
            BlazeMomentsRowViewManager(reactContext),
            BlazeVideosGridViewManager(reactContext),
            BlazeVideosRowViewManager(reactContext),
        )
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // JavaScript can reach only the native modules listed here.
        return listOf(
            BlazeSdkModule(reactContext),
            BlazeAsyncBridgeModule(reactContext)
        )
    }
}
