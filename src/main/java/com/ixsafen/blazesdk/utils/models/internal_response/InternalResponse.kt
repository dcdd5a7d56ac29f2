/*
 * What an internal fetch hands back: the items, or the reason it failed.
 */
package com.ixsafen.blazesdk.utils.models.internal_response

internal sealed interface InternalResponse
