/*
 * The SDK-wide delegate: every widget, container and entry point call, plus analytics events and
 * errors.
 */
package com.ixsafen.blazesdk.delegates

import com.ixsafen.blazesdk.analytics.models.BlazeAnalyticsEvent
import com.ixsafen.blazesdk.shared.results.BlazeResult

interface BlazeGlobalDelegate : BlazeWidgetDelegate {
    fun onEventTriggered(event: BlazeAnalyticsEvent) {}

    fun onErrorThrown(error: BlazeResult.Error) {}
}
