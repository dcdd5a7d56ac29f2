/*
 * JSON to and from what JavaScript hands the bridge. The custom gson reads JavaScript's numbers
 * (always doubles, e.g. 2.0) into Int fields. parseJson throws a BlazeRTNJsonParsingError that
 * says what went wrong.
 */
package com.ixsafen.rtnblazesdk.utils.parsing

import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import java.io.EOFException

fun createCustomGson(): Gson {
    // Registered for both boxed and primitive Int fields. The double is truncated, so 2.0 gives 2
    // and 2.9 also gives 2.
    val intFromDouble = JsonDeserializer { json, _, _ -> json.asDouble.toInt() }
    return GsonBuilder()
        .registerTypeAdapter(Int::class.javaObjectType, intFromDouble)
        .registerTypeAdapter(Int::class.javaPrimitiveType, intFromDouble)
        .create()
}

fun ReadableMap.toJsonString(): String = createCustomGson().toJson(toHashMap())

fun Any.toJsonString(): String = createCustomGson().toJson(this)

/**
 * reified lets T::class.java reach gson; a new Gson is created on each call.
 */
internal inline fun <reified T : Any> String.parseJson(): T {
    val type = T::class.java.simpleName
    if (isBlank()) throw BlazeRTNJsonParsingError.EmptyOrBlankJson(type)
    val result = try {
        createCustomGson().fromJson(this, T::class.java)
    } catch (e: JsonSyntaxException) {
        // Malformed or truncated text is a format error. Other syntax failures, such as a string
        // where an object is expected, are reported as a type mismatch.
        if (e.cause is MalformedJsonException || e.cause is EOFException) throw BlazeRTNJsonParsingError.InvalidJsonFormat(this, e)
        throw BlazeRTNJsonParsingError.TypeMismatch(type, this, e)
    } catch (e: RuntimeException) {
        throw BlazeRTNJsonParsingError.TypeMismatch(type, this, e)
    }
    // gson returns null for the text "null", which is reported as NullResult.
    return result ?: throw BlazeRTNJsonParsingError.NullResult(type, this)
}
