/*
 * Marks what shows a player's media on screen for a player screen (PlayerViewHolder).
 */
package com.ixsafen.blazesdk.players.contracts

internal interface PlayerContract
