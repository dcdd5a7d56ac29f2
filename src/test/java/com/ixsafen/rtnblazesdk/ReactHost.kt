package com.ixsafen.rtnblazesdk

import android.app.Activity
import android.content.Context
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.EventDispatcher
import com.facebook.react.uimanager.events.EventDispatcherProvider
import com.facebook.react.uimanager.events.RCTModernEventEmitter
import java.lang.reflect.Proxy

/**
 * Plays React Native's part for the bridge tests and the host example: a bridgeless context whose
 * event dispatcher and JavaScript event emitter record what the bridge sends, view mounting through
 * a manager, and promises that record how they settle.
 */
class ReactHost(app: Context, private val print: Boolean = false) {
    /**
     * Lines start with "view", "js" or a promise's label; tests read the list while waiting, so
     * writes are locked on it.
     */
    val sent = mutableListOf<String>()

    private fun record(line: String) {
        synchronized(sent) { sent += line }
        if (print) println("  sent: $line")
    }

    /**
     * Builds an instance of interface T whose every method call goes to call with the method name
     * and its arguments (an empty list when there are none); what call returns is the method's
     * return value.
     */
    private inline fun <reified T> proxy(crossinline call: (String, List<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            call(method.name, args?.toList().orEmpty())
        } as T

    /**
     * Takes the first String argument as the event name and the argument just before it as the
     * view tag, then adds the first ReadableMap sorted by key. For example (…, 7, "topX", {b=2,
     * a=1}) gives "view 7 topX {a=1, b=2}". A call with no String argument has no tag to read.
     */
    private val emitter: RCTModernEventEmitter = proxy { _, args ->
        val name = args.indexOfFirst { it is String }
        record("view ${args[name - 1]} ${args[name]} ${args.filterIsInstance<ReadableMap>().firstOrNull()?.toHashMap()?.toSortedMap()}")
    }

    /**
     * Only dispatchEvent does anything, and it hands the event straight to the emitter, so it is
     * recorded before dispatchEvent returns.
     */
    private val dispatcher: EventDispatcher = proxy { name, args ->
        if (name == "dispatchEvent") (args[0] as Event<*>).dispatchModern(emitter)
    }

    /**
     * The context reports itself as bridgeless and supplies the recording dispatcher through
     * EventDispatcherProvider.
     */
    val context: ReactApplicationContext = object : ReactApplicationContext(app), EventDispatcherProvider {
        override fun isBridgeless() = true

        override fun getEventDispatcher() = dispatcher

        @Suppress("UNCHECKED_CAST")
        override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
            Proxy.newProxyInstance(jsInterface.classLoader, arrayOf(jsInterface)) { _, _, args ->
                record("js ${args[0]} ${(args.getOrNull(1) as? ReadableMap)?.toHashMap()?.toSortedMap()}")
            } as T
    }

    /**
     * A settlement such as resolve(null) under label "init" is recorded as "init resolve null";
     * the arguments are joined with ", ".
     */
    fun promise(label: String): Promise = proxy { name, args -> record("$label $name ${args.joinToString()}") }

    /** Creates the manager's view with [props] and puts it in [activity], as React Native mounts it. */
    fun <V : android.view.View> mount(manager: ViewManager<V, *>, activity: Activity, tag: Int, props: Map<String, Any?>): V {
        // The view is created with the tag and a themed context over the activity, and null for
        // the remaining arguments.
        val view = manager.createView(tag, ThemedReactContext(context, activity), null, null, null)
        view.id = tag
        // Props are flattened to alternating keys and values for JavaOnlyMap.of, so mapOf("a" to
        // 1) becomes of("a", 1).
        manager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap.of(*props.flatMap { listOf(it.key, it.value) }.toTypedArray())))
        // Made the activity's content so the view is attached while it loads.
        activity.setContentView(view)
        return view
    }
}
