/*
 * Reports an error met while playing to the SDK's global delegate, and logs it.
 */
package com.ixsafen.blazesdk.extentions

import android.util.Log
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.services.VideoPlaybackService
import com.ixsafen.blazesdk.utils.models.internal_response.ErrorResponse

internal fun VideoPlaybackService.errorReport(error: ErrorResponse) {
    Log.e("VideoPlaybackService", "${error.domain} ${error.reason}: ${error.message}")
    BlazeSDK.globalDelegate?.onErrorThrown(BlazeResult.Error(error.domain, error.reason, error.message))
}
