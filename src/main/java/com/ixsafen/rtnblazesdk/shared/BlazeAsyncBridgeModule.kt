/*
 * The SDK calls JavaScript makes with a promise. playVideos plays the videos of a data source (JSON)
 * in the player screen, with an optional player style (JSON); a JSON argument that can't be read
 * rejects with the parsing error's message.
 */
package com.ixsafen.rtnblazesdk.shared

import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.rtnblazesdk.utils.BlazeReactDataSource
import com.ixsafen.rtnblazesdk.utils.extractVideosPlayerStyle
import com.ixsafen.rtnblazesdk.utils.parsing.BlazeRTNJsonParsingError
import com.ixsafen.rtnblazesdk.utils.parsing.parseJson

/**
 * Exposed to JavaScript as a native module whose methods settle a promise instead of returning a
 * value.
 */
class BlazeAsyncBridgeModule(
    private val reactContext: ReactApplicationContext,
) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = NAME

    /**
     * Rejects early on a parse error or an unknown source; otherwise the SDK's completion settles
     * the promise.
     */
    @ReactMethod
    fun playVideos(dataSourceJson: String, playerStyleJson: String?, promise: Promise) {
        val (dataSource, style) = try {
            val dataSource = dataSourceJson.parseJson<BlazeReactDataSource>().toDataSource()
            // gson reads the style object into a HashMap, which is flattened into alternating keys
            // and values for JavaOnlyMap.of: {"ctaTextColor":"#FFFFFF"} becomes of("ctaTextColor",
            // "#FFFFFF"). A null playerStyleJson leaves styleMap null, which gives the default
            // videos player style.
            val styleMap = playerStyleJson?.parseJson<HashMap<String, Any>>()?.let { style ->
                JavaOnlyMap.of(*style.flatMap { listOf(it.key, it.value) }.toTypedArray())
            }
            dataSource to styleMap.extractVideosPlayerStyle(reactContext)
        } catch (e: BlazeRTNJsonParsingError) {
            // Returning the reject call ends playVideos before the SDK is called.
            return promise.reject(ERROR_JSON_PARSING, e.message)
        }
        // toDataSource gives null for a type other than labels or ids, or when that type's list is
        // missing, e.g. {"type":"ids"} with no ids.
        dataSource ?: return promise.reject(ERROR_INVALID_DATA_SOURCE, "Unknown data source: $dataSourceJson")
        // A failure rejects with the error reason's enum name as the code; success resolves with
        // null.
        BlazeSDK.playVideos(dataSource, style) { result ->
            when (result) {
                is BlazeResult.Success -> promise.resolve(null)
                is BlazeResult.Error -> promise.reject(result.reason.name, result.message)
            }
        }
    }

    companion object {
        const val NAME = "BlazeAsyncBridgeModule"
        private const val ERROR_JSON_PARSING = "JSON_PARSING_ERROR"
        private const val ERROR_INVALID_DATA_SOURCE = "INVALID_DATA_SOURCE"
    }
}
