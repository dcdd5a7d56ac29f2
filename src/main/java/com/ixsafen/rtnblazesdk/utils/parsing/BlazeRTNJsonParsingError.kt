/*
 * Lists the ways that turning a JSON string into a target type can fail, as one sealed exception
 * hierarchy. Each subclass builds its message from the expected type name and, where one exists,
 * the JSON text. The two cases that come from a failed parse keep the underlying exception as
 * their cause.
 */
package com.ixsafen.rtnblazesdk.utils.parsing

/**
 * The cause defaults to null, which is how NullResult and EmptyOrBlankJson are built, since they
 * wrap no underlying exception.
 */
internal sealed class BlazeRTNJsonParsingError(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause) {

    /**
     * Thrown when the provided JSON string is malformed and cannot be parsed.
     */
    class InvalidJsonFormat(jsonString: String, cause: Throwable) : BlazeRTNJsonParsingError(
        "Invalid JSON format: '$jsonString'",
        cause
    )

    /**
     * Thrown when the provided JSON string is valid but its structure (e.g., an array)
     * does not match the target data type.
     */
    class TypeMismatch(expectedType: String, jsonString: String, cause: Throwable) : BlazeRTNJsonParsingError(
        "Cannot deserialize JSON to $expectedType. JSON: '$jsonString'",
        cause
    )

    /**
     * Thrown when deserialization returns null for a non-nullable target type.
     */
    class NullResult(expectedType: String, jsonString: String) : BlazeRTNJsonParsingError(
        "Deserialization returned null for non-nullable type $expectedType. JSON: '$jsonString'",
    )

    /**
     * Thrown when an empty or blank JSON string is provided.
     */
    class EmptyOrBlankJson(expectedType: String) : BlazeRTNJsonParsingError(
        "Cannot deserialize empty or blank JSON to $expectedType"
    )
}
