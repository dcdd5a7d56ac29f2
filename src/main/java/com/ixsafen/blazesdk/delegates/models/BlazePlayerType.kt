/*
 * The kind of content a player or widget shows.
 */
package com.ixsafen.blazesdk.delegates.models

enum class BlazePlayerType {
    MOMENTS,
    STORIES,
    VIDEOS,
}
