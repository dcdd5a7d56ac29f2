/*
 * Builds a custom Braze push notification for match updates when the payload's extras set
 * live_update to "true", and otherwise hands the payload to Braze's default factory.
 * createNotification does the gating and falls back to the default on any exception.
 * createLiveMatchNotification reads string extras with defaults and fills an expanded and a
 * collapsed RemoteViews. It switches container visibility and the status badge by match status,
 * then calls loadAndSetImages. That method draws initials placeholders and swaps in team logos
 * downloaded synchronously over HttpURLConnection. Last, the custom views go onto the builder that
 * Braze populated, so ongoing and auto-cancel behaviour depend on the status.
 */
package com.app.andnbl1

import android.app.Notification
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.braze.models.push.BrazeNotificationPayload
import com.braze.push.BrazeNotificationFactory
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * Custom notification factory for live match updates
 *
 * Handles three states:
 * - PRE_GAME: Shows fixture info with date, time, and description
 * - LIVE: Shows match info with live score and game period
 * - POST_GAME: Shows the final score with a FINAL badge
 */
class LiveMatchNotificationFactory : BrazeNotificationFactory() {

    companion object {
        private const val TAG = "LiveMatchNotification"
        private const val LIVE_UPDATE_KEY = "live_update"
        /**
         * Applied separately to the connect and the read, so one logo can block for up to about 6
         * seconds, and both logos for about 12.
         */
        private const val IMAGE_TIMEOUT_MS = 3000

        // Status values
        private const val STATUS_PRE_GAME = "PRE_GAME"
        /**
         * Status values are matched exactly and case-sensitively, so "live" matches no branch in
         * the when below.
         */
        private const val STATUS_LIVE = "LIVE"
        private const val STATUS_POST_GAME = "POST_GAME"

        // Default colors
        private const val COLOR_DEFAULT_FINAL = "#FF7900"
        private const val COLOR_LIVE = "#4CAF50"
    }

    /**
     * Called for each Braze push. The custom path is taken only for the exact string "true", so
     * "TRUE", "1" or a missing key all get the default notification.
     */
    override fun createNotification(payload: BrazeNotificationPayload): Notification? {
        val extras = payload.brazeExtras
        val liveUpdate = extras.getString(LIVE_UPDATE_KEY)

        Log.d(TAG, "createNotification called, live_update=$liveUpdate")

        // Check if this is a live match notification
        val isLiveUpdate = liveUpdate == "true"

        if (!isLiveUpdate) {
            Log.d(TAG, "Not a live update, using default notification")
            return super.createNotification(payload)
        }

        Log.d(TAG, "Creating live match notification...")

        // The catch covers the whole custom build, from reading extras through building, so any
        // exception there yields Braze's default notification instead of none.
        try {
            val result = createLiveMatchNotification(payload, extras)
            Log.d(TAG, "Live match notification created successfully: ${result != null}")
            return result
        } catch (e: Exception) {
            Log.e(TAG, "Failed to create live match notification", e)
            // Fallback to default notification
            return super.createNotification(payload)
        }
    }

    private fun createLiveMatchNotification(
        payload: BrazeNotificationPayload,
        extras: Bundle
    ): Notification? {
        // Returning null here means no notification is shown at all, unlike the other failure
        // paths, which fall back to the default.
        val context = payload.context ?: run {
            Log.e(TAG, "Context is null")
            return null
        }

        // Extract custom fields from Braze extras
        val matchStatus = extras.getString("match_status") ?: STATUS_PRE_GAME
        // Missing text fields become empty strings, missing scores become "0", and a missing
        // status is treated as PRE_GAME.
        val homeName = extras.getString("home_name") ?: ""
        val awayName = extras.getString("away_name") ?: ""
        val homeScore = extras.getString("home_score") ?: "0"
        val awayScore = extras.getString("away_score") ?: "0"
        val periodClock = extras.getString("period_clock") ?: ""
        val matchFixture = extras.getString("match_fixture") ?: ""
        val matchDate = extras.getString("match_date") ?: ""
        val matchTime = extras.getString("match_time") ?: ""
        val matchDescription = extras.getString("match_description") ?: ""
        val finalColor = extras.getString("final_color")
        val homeLogoUrl = extras.getString("home_logo")
        val awayLogoUrl = extras.getString("away_logo")
        val broadcasterLogoUrl = extras.getString("broadcaster_logo")

        Log.d(TAG, "Match: $homeName vs $awayName, Status: $matchStatus, Score: $homeScore-$awayScore")
        Log.d(TAG, "Images - Home: $homeLogoUrl, Away: $awayLogoUrl")

        Log.d(TAG, "Creating RemoteViews...")
        // Create RemoteViews with custom layout
        val expandedView = RemoteViews(context.packageName, R.layout.notification_live_match)
        // Only scores, logos and the status badge are written into the collapsed layout; team
        // names and fixture text appear only in the expanded one.
        val collapsedView = RemoteViews(context.packageName, R.layout.notification_live_match_collapsed)

        // Populate team information
        expandedView.setTextViewText(R.id.home_name, homeName)
        expandedView.setTextViewText(R.id.away_name, awayName)
        expandedView.setTextViewText(R.id.home_score, homeScore)
        expandedView.setTextViewText(R.id.away_score, awayScore)

        collapsedView.setTextViewText(R.id.home_score, homeScore)
        collapsedView.setTextViewText(R.id.away_score, awayScore)

        // Populate match info
        expandedView.setTextViewText(R.id.round_venue, matchFixture)
        expandedView.setTextViewText(R.id.match_description, matchDescription)

        // Show/hide containers and set status badge based on match status
        Log.d(TAG, "Setting match status display: $matchStatus")
        // There is no else branch, so an unrecognised status changes neither visibility nor badge,
        // and the layouts' own defaults show while names and scores are still set.
        when (matchStatus) {
            STATUS_PRE_GAME -> {
                // Pre-game: show date/time container, hide status badge
                expandedView.setViewVisibility(R.id.pre_game_container, View.VISIBLE)
                expandedView.setViewVisibility(R.id.status_badge, View.GONE)

                // Set date and time
                expandedView.setTextViewText(R.id.match_date, matchDate)
                expandedView.setTextViewText(R.id.match_time, matchTime)

                // Set collapsed status badge for pre-game (show time)
                collapsedView.setTextViewText(R.id.status_badge, matchTime)
                // setInt invokes setBackgroundResource on the badge view by name. In pre-game the
                // collapsed badge shows the kick-off time, while the expanded badge is hidden in
                // favour of the date and time container.
                collapsedView.setInt(
                    R.id.status_badge,
                    "setBackgroundResource",
                    R.drawable.status_badge_background
                )
            }
            STATUS_LIVE -> {
                // Live: hide date/time container, show status badge with period clock
                expandedView.setViewVisibility(R.id.pre_game_container, View.GONE)
                expandedView.setViewVisibility(R.id.status_badge, View.VISIBLE)

                // periodClock defaults to an empty string, so a live update without it shows an
                // empty badge on the green background.
                expandedView.setTextViewText(R.id.status_badge, periodClock)
                expandedView.setInt(
                    R.id.status_badge,
                    "setBackgroundResource",
                    R.drawable.status_badge_background
                )

                collapsedView.setTextViewText(R.id.status_badge, periodClock)
                collapsedView.setInt(
                    R.id.status_badge,
                    "setBackgroundResource",
                    R.drawable.status_badge_background
                )
            }
            STATUS_POST_GAME -> {
                // Post-game: hide date/time container, show status badge (FINAL if no clock text)
                expandedView.setViewVisibility(R.id.pre_game_container, View.GONE)
                expandedView.setViewVisibility(R.id.status_badge, View.VISIBLE)

                // Final badge always uses the final background
                val currentStatus = periodClock.ifEmpty { "FINAL" }
                // Example: periodClock "" gives "FINAL", while periodClock "FT" is shown as "FT",
                // still on the final background.
                expandedView.setTextViewText(R.id.status_badge, currentStatus)
                expandedView.setInt(
                    R.id.status_badge,
                    "setBackgroundResource",
                    R.drawable.status_badge_final
                )

                collapsedView.setTextViewText(R.id.status_badge, currentStatus)
                collapsedView.setInt(
                    R.id.status_badge,
                    "setBackgroundResource",
                    R.drawable.status_badge_final
                )
            }
        }

        // Load and set images with fallback to placeholders
        Log.d(TAG, "Loading images...")
        // Runs after all text is set, so a network failure only costs the logos, never the scores
        // or status.
        loadAndSetImages(
            expandedView,
            collapsedView,
            homeName,
            awayName,
            homeLogoUrl,
            awayLogoUrl,
            broadcasterLogoUrl
        )

        // Build the notification
        Log.d(TAG, "Getting notification builder...")
        // The custom views and flags below are applied on top of whatever this builder already
        // holds, and a null builder falls back to the default notification.
        val builder = populateNotificationBuilder(payload)
        if (builder == null) {
            Log.e(TAG, "populateNotificationBuilder returned null, falling back")
            return super.createNotification(payload)
        }

        Log.d(TAG, "Building final notification...")
        // DecoratedCustomViewStyle wraps the custom views in the system header. A PRE_GAME
        // notification is neither ongoing nor auto-cancelling, so it stays after a tap until
        // swiped away.
        return builder
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(collapsedView)
            .setCustomBigContentView(expandedView)
            .setOngoing(matchStatus == STATUS_LIVE) // Can't swipe away during live match
            .setAutoCancel(matchStatus == STATUS_POST_GAME) // Only post-game dismisses on tap
            .build()
            .also {
                Log.d(TAG, "Notification built successfully")
            }
    }

    /**
     * Load images from URLs and set them in the RemoteViews
     * Falls back to placeholder bitmaps if loading fails
     */
    private fun loadAndSetImages(
        expandedView: RemoteViews,
        collapsedView: RemoteViews,
        homeName: String,
        awayName: String,
        homeLogoUrl: String?,
        awayLogoUrl: String?,
        broadcasterLogoUrl: String?
    ) {
        // Create placeholder bitmaps as fallback
        val placeholderHome = createPlaceholderBitmap(homeName)
        // An empty team name gives a grey circle with no text.
        val placeholderAway = createPlaceholderBitmap(awayName)

        // Set placeholders first; replaced below if a logo loads
        expandedView.setImageViewBitmap(R.id.home_logo, placeholderHome)
        expandedView.setImageViewBitmap(R.id.away_logo, placeholderAway)
        // The same Bitmap objects go into both views, so each placeholder is drawn only once.
        collapsedView.setImageViewBitmap(R.id.home_logo, placeholderHome)
        collapsedView.setImageViewBitmap(R.id.away_logo, placeholderAway)

        // Load images synchronously with a short timeout

        if (homeLogoUrl != null) {
            try {
                // Blocks the calling thread for the download. With preserveAspectRatio false, any
                // logo shape is stretched to an 80x80 square.
                val homeBitmap = loadImageFromUrlSync(homeLogoUrl, preserveAspectRatio = false)
                if (homeBitmap != null) {
                    expandedView.setImageViewBitmap(R.id.home_logo, homeBitmap)
                    collapsedView.setImageViewBitmap(R.id.home_logo, homeBitmap)
                    Log.d(TAG, "Home logo loaded successfully")
                }
            } catch (e: Exception) {
                Log.w(TAG, "Failed to load home logo: ${e.message}")
            }
        }

        // Handled independently of the home logo, so one failing does not stop the other from
        // replacing its placeholder.
        if (awayLogoUrl != null) {
            try {
                val awayBitmap = loadImageFromUrlSync(awayLogoUrl, preserveAspectRatio = false)
                if (awayBitmap != null) {
                    expandedView.setImageViewBitmap(R.id.away_logo, awayBitmap)
                    collapsedView.setImageViewBitmap(R.id.away_logo, awayBitmap)
                    Log.d(TAG, "Away logo loaded successfully")
                }
            } catch (e: Exception) {
                Log.w(TAG, "Failed to load away logo: ${e.message}")
            }
        }
    }

    /**
     * Load image from URL synchronously with timeout
     * Returns null if loading fails
     *
     * @param preserveAspectRatio If true, preserve original aspect ratio
     *                           If false, scale to a maxSize square
     */
    private fun loadImageFromUrlSync(
        urlString: String,
        preserveAspectRatio: Boolean = false,
        maxSize: Int = 80
    ): Bitmap? {
        // Every failure (malformed URL, non-200 response, undecodable bytes or any exception) ends
        // in null, so callers only keep the placeholder; one after connecting still disconnects.
        var connection: HttpURLConnection? = null
        return try {
            Log.d(TAG, "Loading image: $urlString")
            val url = URL(urlString)
            // The connection is wrapped for Firebase Performance network monitoring. The cast
            // requires an http or https URL; any other scheme throws, which the catch turns into
            // null.
            connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            connection.connectTimeout = IMAGE_TIMEOUT_MS
            connection.readTimeout = IMAGE_TIMEOUT_MS
            connection.doInput = true
            connection.connect()

            val responseCode = connection.responseCode
            // Only exactly 200 is accepted, so a 204, or a redirect the connection does not follow
            // itself, returns null.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "Image HTTP error: $responseCode for $urlString")
                connection.disconnect()
                return null
            }

            val inputStream = connection.inputStream
            // decodeStream yields null when the bytes are not a decodable image, which leads to
            // the null branch below.
            val bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
            connection.disconnect()

            if (bitmap != null) {
                // Example with a 200x100 image: preserving the ratio gives 80x40, otherwise the
                // result is 80x80.
                if (preserveAspectRatio) {
                    resizeBitmapPreservingAspectRatio(bitmap, maxSize)
                } else {
                    // Scale to a square
                    Bitmap.createScaledBitmap(bitmap, maxSize, maxSize, true)
                }
            } else {
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to load image from URL: $urlString", e)
            connection?.disconnect()
            null
        }
    }

    /**
     * Resize bitmap while preserving aspect ratio
     * Fits within maxSize x maxSize box
     */
    private fun resizeBitmapPreservingAspectRatio(bitmap: Bitmap, maxSize: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        // Width over height, so a ratio above 1 means landscape.
        val ratio = width.toFloat() / height.toFloat()

        val newWidth: Int
        val newHeight: Int

        if (width > height) {
            // Landscape: fit to width
            newWidth = maxSize
            // Example: 300x120 gives ratio 2.5 and a result of 80x32. A 1000x1 image would compute
            // 0 here, so coerceAtLeast keeps the height at 1 pixel, which createScaledBitmap
            // needs.
            newHeight = (maxSize / ratio).toInt().coerceAtLeast(1)
        } else {
            // Portrait or square: fit to height
            newHeight = maxSize
            // Example: 120x300 gives ratio 0.4 and a result of 32x80, while a square 100x100
            // becomes 80x80.
            newWidth = (maxSize * ratio).toInt().coerceAtLeast(1)
        }

        // The true argument turns on filtering for smoother downscaling.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
    }

    /**
     * Create a simple placeholder bitmap with team initials
     */
    private fun createPlaceholderBitmap(teamName: String): Bitmap {
        // Matches loadImageFromUrlSync's default maxSize of 80, so placeholders and downloaded
        // logos have the same dimensions.
        val size = 80
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Draw circle background
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#808080")
            style = Paint.Style.FILL
        }
        // A radius of 40 centred at (40, 40) touches all four edges, and the corners stay
        // transparent because a new ARGB_8888 bitmap starts fully transparent.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)

        // Draw text (first 3 letters of team name)
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = 24f
            textAlign = Paint.Align.CENTER
        }

        // Example: "Lions" becomes "LIO". Locale.ROOT keeps the uppercasing independent of the
        // device language, such as Turkish dotted i rules.
        val text = teamName.take(3).uppercase(Locale.ROOT)
        val bounds = Rect()
        textPaint.getTextBounds(text, 0, text.length, bounds)
        // drawText takes a baseline y, so adding half the text height centres it roughly. For
        // bounds 18 pixels high the baseline sits at 49, and Align.CENTER centres it horizontally
        // on x = 40.
        canvas.drawText(text, size / 2f, size / 2f + bounds.height() / 2f, textPaint)

        return bitmap
    }
}
