/*
 * Stand-in for React Native's Arguments, for the tests and the host example only (it comes first on
 * the test class path). The real createMap builds a WritableNativeMap, which needs React Native's
 * JNI library that can't load on the JVM; this one gives React Native's plain-Java JavaOnlyMap.
 */
package com.facebook.react.bridge

object Arguments {
    @JvmStatic
    fun createMap(): WritableMap = JavaOnlyMap()
}
