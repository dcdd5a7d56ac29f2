/*
 * Talks to the content server at BlazeSDK's base URL, the API key sent with every request: the app
 * configuration, and the stories, moments or videos of a data source. With caching level DEFAULT a
 * data source's items are kept in memory until a fetch asks to clear them.
 */
package com.ixsafen.blazesdk.shared.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixsafen.blazesdk.app_configurations.models.AppConfigurationsDto
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap

/**
 * Runs HTTP GETs against baseUrl through get, which builds the URL, adds the API key header and
 * returns the body, or throws on any status but 200. The two fetch methods parse that body with
 * one shared Gson. fetchContent checks the cache before its request and fills it after, so a
 * source that is already cached costs no request.
 */
internal class BlazeContentClient(
    private val baseUrl: String,
    private val apiKey: String,
    private val cachingLevel: BlazeCachingLevel,
) {
    private val gson = Gson()
    /**
     * Keyed by player type and the source's string form, such as VIDEOS/<source>; maxItems is not
     * part of the key. The map is concurrent, so fetches on different threads can share it.
     */
    private val cache = ConcurrentHashMap<String, List<BlazeContentItem>>()

    fun fetchAppConfigurations(): AppConfigurationsDto =
        gson.fromJson(get("/v1/app-configurations"), AppConfigurationsDto::class.java)

    fun fetchContent(type: BlazePlayerType, source: BlazeDataSourceType, clearCache: Boolean = false): List<BlazeContentItem> {
        val key = "$type/${source.stringRepresentation}"
        // Removing before the lookup makes clearCache force a new request; under NONE the lookup
        // below never finds an entry.
        if (clearCache || cachingLevel == BlazeCachingLevel.NONE) cache.remove(key)
        cache[key]?.let { return it }
        // The when has no else, so these two are every BlazeDataSourceType subtype. Ids are joined
        // before encoding, so [a, b] goes out as ids=a%2Cb.
        val query = when (source) {
            is BlazeDataSourceType.Labels -> "labels=" + URLEncoder.encode(source.labels, "UTF-8")
            is BlazeDataSourceType.Ids -> "ids=" + URLEncoder.encode(source.ids.joinToString(","), "UTF-8")
        }
        // The TypeToken keeps the list's element type for Gson; VIDEOS becomes the path
        // /v1/videos.
        val items: List<BlazeContentItem> = gson.fromJson(
            get("/v1/${type.name.lowercase()}?$query&maxItems=${source.maxItems}"),
            object : TypeToken<List<BlazeContentItem>>() {}.type,
        )
        if (cachingLevel != BlazeCachingLevel.NONE) cache[key] = items
        return items
    }

    private fun get(path: String): String {
        val connection = URL(baseUrl.trimEnd('/') + path).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.setRequestProperty("X-Api-Key", apiKey)
            // Reading responseCode sends the request; a 204 throws here just as a 500 does.
            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK) throw IOException("HTTP $code for $path")
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    private companion object {
        const val TIMEOUT_MS = 5000
    }
}
