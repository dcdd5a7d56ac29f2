/*
 * What the stories, moments and videos widgets share: loads the items of a data source through the
 * SDK's content client (unread first when asked), shows them as a row or a grid as the
 * BlazeWidgetLayout says, each with its thumbnail, title, status indicator, live badge and border,
 * styled by the per-item override whose mapping matches it. A click opens the player screen on that
 * item; play() opens it on the first. The widget delegate (and the global one) hears load
 * start/complete, item clicks and the player's calls.
 */
package com.ixsafen.blazesdk.features.shared.widgets

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixsafen.blazesdk.analytics.enums.EventStartTrigger
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.data_source.DataSourceValidator
import com.ixsafen.blazesdk.data_source.EntryPointSource
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.players.BlazePlayerActivity
import com.ixsafen.blazesdk.players.PlayerArgs
import com.ixsafen.blazesdk.players.PlayerBroadcastRegistry
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.network.BlazeContentItem
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import com.ixsafen.blazesdk.shared.results.ErrorReason
import com.ixsafen.blazesdk.style.players.BlazePlayerStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * Rendering depends on state that several entry points share. init stores the settings, registers
 * the delegate under broadcasterId and starts the first load. load fetches on BlazeSDK.scope, then
 * on the main thread stores the result in items and rebuilds the view. updateWidgetsUi rebuilds
 * the whole view tree from items, and open reads items to start the player screen. Before init,
 * reloadData and play do nothing, because dataSource and playerStyle are still null;
 * updateWidgetsUi also does nothing then, because widgetLayout is null.
 */
abstract class BlazeBaseWidgetView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Supplied by each subclass and used for the fetch, for every delegate call and for the player
     * screen's arguments.
     */
    protected abstract val playerType: BlazePlayerType

    private var widgetLayout: BlazeWidgetLayout? = null
    private var playerStyle: BlazePlayerStyle? = null
    private var dataSource: BlazeDataSourceType? = null
    /**
     * Stays DEFAULT until init; NONE makes every fetch clear the cache.
     */
    private var cachingLevel = BlazeCachingLevel.DEFAULT
    /**
     * Passed to delegates as the sourceId and to the player screen.
     */
    private var name = ""
    private var orderByReadStatus = false
    private var overrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides> = emptyMap()
    /**
     * init registers the delegate with PlayerBroadcastRegistry under this key, and the player
     * screen gets the same key, so its calls reach this widget's delegate.
     */
    private val broadcasterId = "widget_${System.identityHashCode(this)}"

    /**
     * The items last loaded successfully. Rendering, open and the count in onDataLoadComplete all
     * read this list; after a fetch it is replaced on the main thread.
     */
    private var items: List<BlazeContentItem> = emptyList()

    protected fun init(
        layout: BlazeWidgetLayout,
        playerStyle: BlazePlayerStyle,
        dataSource: BlazeDataSourceType,
        cachingLevel: BlazeCachingLevel,
        name: String,
        orderByReadStatus: Boolean,
        delegate: BlazeWidgetDelegate?,
        overrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>,
    ) {
        widgetLayout = layout
        this.playerStyle = playerStyle
        this.dataSource = dataSource
        this.cachingLevel = cachingLevel
        this.name = name
        this.orderByReadStatus = orderByReadStatus
        this.overrides = overrides
        // Registered before the first load, so that load's onDataLoadStarted broadcast can reach
        // the delegate.
        PlayerBroadcastRegistry.setupBroadcaster(broadcasterId, delegate, ErrorDomain.WIDGET, context)
        // With clearCache false, the first load may use cached content unless cachingLevel is
        // NONE.
        load(isSilentRefresh = false, clearCache = false)
    }

    /** Fetches the items again; a silent refresh keeps showing the current ones meanwhile. */
    fun reloadData(isSilentRefresh: Boolean) = load(isSilentRefresh, clearCache = true)

    /**
     * Keeps the cache, unlike reloadData; the new source is validated only inside the fetch.
     */
    fun updateDataSource(source: BlazeDataSourceType, isSilentRefresh: Boolean) {
        dataSource = source
        load(isSilentRefresh, clearCache = false)
    }

    fun updateOverrideStyles(
        perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>,
        shouldUpdateUi: Boolean,
    ) {
        // Only the map is replaced; with shouldUpdateUi false, the new overrides appear at the
        // next rebuild.
        overrides = perItemStyleOverrides
        if (shouldUpdateUi) updateWidgetsUi()
    }

    fun updateWidgetLayout(layout: BlazeWidgetLayout) {
        widgetLayout = layout
        updateWidgetsUi()
    }

    /**
     * Does nothing while items is empty or before init has set a player style.
     */
    fun play() = open(0)

    fun updateWidgetsUi() {
        // Before a layout is set there is nothing to draw. Every call discards all child views and
        // builds new ones.
        val layout = widgetLayout ?: return
        removeAllViews()
        val views = items.mapIndexed { index, item -> itemView(item, index, layout) }
        // Row: each item has a fixed width and a trailing margin inside a horizontal scroller; for
        // example, itemWidthDp 100 at density 2 gives 200 px per item.
        if (layout.isRow) {
            val line = LinearLayout(context)
            views.forEach {
                line.addView(it, LinearLayout.LayoutParams(dp(layout.itemWidthDp), LayoutParams.WRAP_CONTENT).apply {
                    marginEnd = dp(layout.itemSpacingDp)
                })
            }
            addView(HorizontalScrollView(context).apply { addView(line) })
        } else {
            // Grid: items fill the cells in order, columns per line; a weight of 1 with width 0
            // makes the columns share the width equally.
            val grid = GridLayout(context).apply { columnCount = layout.columns }
            // Half the spacing goes on each side, so neighbours end up a full spacing apart. For
            // example, 8 dp at density 3 gives 12 px per side and 24 px between items; integer
            // division drops an odd pixel.
            val margin = dp(layout.itemSpacingDp) / 2
            views.forEach {
                val columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                grid.addView(it, GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), columnSpec).apply {
                    width = 0
                    setMargins(margin, margin, margin, margin)
                })
            }
            addView(grid)
        }
    }

    private fun load(isSilentRefresh: Boolean, clearCache: Boolean) {
        val source = dataSource ?: return
        // A non-silent load empties the widget at once; a silent one keeps the old items until the
        // result arrives.
        if (!isSilentRefresh) {
            items = emptyList()
            updateWidgetsUi()
        }
        // Fires before the fetch, even when the source later fails validation.
        broadcast { it.onDataLoadStarted(playerType, name) }
        // Validation, fetching and sorting run on BlazeSDK.scope, and any Exception becomes a
        // WIDGET error result. When loads overlap, the one that finishes last decides the items.
        BlazeSDK.scope.launch {
            val result: BlazeResult<List<BlazeContentItem>> = try {
                DataSourceValidator.validate(source, EntryPointSource.WIDGET)
                val client = BlazeSDK.contentClient
                    ?: throw IllegalStateException("BlazeSDK.init has not succeeded")
                // The cache is cleared on reloadData or when caching is NONE.
                val fetched = client.fetchContent(
                    type = playerType,
                    source = source,
                    clearCache = clearCache || cachingLevel == BlazeCachingLevel.NONE,
                )
                // sortedBy on a Boolean puts false before true, so unread items come first. The
                // sort is stable, so [read A, unread B, read C] becomes [B, A, C].
                BlazeResult.Success(if (orderByReadStatus) fetched.sortedBy { it.isRead } else fetched)
            } catch (e: Exception) {
                BlazeResult.Error(
                    domain = ErrorDomain.WIDGET,
                    reason = ErrorReason.FAILED_FETCHING_CONTENT,
                    message = "Failed to load the widget's items: ${e.message}",
                    cause = e,
                )
            }
            // items and the views are changed only on the main thread.
            withContext(Dispatchers.Main) {
                // On failure the previous items stay. A failed silent refresh therefore keeps the
                // old content, while a failed normal load shows nothing, because items was emptied
                // earlier.
                if (result is BlazeResult.Success) items = result.value
                updateWidgetsUi()
                // The delegate gets either the error itself or Success(Unit), with the number of
                // items now shown.
                val outcome = if (result is BlazeResult.Error) result else BlazeResult.Success(Unit)
                broadcast { it.onDataLoadComplete(playerType, name, items.size, outcome) }
            }
        }
    }

    private fun open(index: Int) {
        val style = playerStyle ?: return
        // An index out of range is ignored, and on an empty list every index is. The whole current
        // list goes to the player screen, with the tapped index as startIndex.
        if (index !in items.indices) return
        BlazePlayerActivity.start(
            context,
            PlayerArgs(
                playerType = playerType,
                broadcasterId = broadcasterId,
                sourceId = name,
                items = items,
                style = style,
                trigger = EventStartTrigger.WIDGET,
                startIndex = index,
            ),
        )
    }

    private fun itemView(item: BlazeContentItem, index: Int, layout: BlazeWidgetLayout): View {
        // The fields a mapping can match on. Booleans are compared as text, so a mapping's value
        // must be "true" or "false".
        val fields = mapOf(
            "id" to item.id,
            "title" to item.title,
            "isLive" to "${item.isLive}",
            "isRead" to "${item.isRead}",
        )
        // The first entry whose key and value both match wins, so with several matches the map's
        // iteration order decides. A key outside these four looks up null, so it matches only a
        // value equal to null.
        val override = overrides.entries.firstOrNull { (mapping, _) -> fields[mapping.key] == mapping.value }?.value
        val style = layout.widgetItemStyle
        // A part present in the override replaces the layout's part as a whole; a null part falls
        // back to the layout.
        val border = override?.imageContainerBorderStyle ?: style.image.border
        val indicator = override?.statusIndicatorStyle ?: style.statusIndicator
        val badge = override?.badgeStyle ?: style.badge
        // Live takes precedence over read state: a live item gets the live colour whether it is
        // read or unread.
        fun stateColor(live: Int, unread: Int, read: Int) = when {
            item.isLive -> live
            !item.isRead -> unread
            else -> read
        }

        // The background draws the border, and padding equal to the border width keeps the
        // thumbnail inside it.
        val image = FrameLayout(context).apply {
            background = GradientDrawable().apply {
                shape = if (style.image.isCircle) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
                cornerRadius = dp(style.image.cornerRadiusDp).toFloat()
                if (border.isVisible) {
                    setStroke(dp(border.widthDp), stateColor(border.liveColor, border.unreadColor, border.readColor))
                }
            }
            val padding = if (border.isVisible) dp(border.widthDp) else 0
            setPadding(padding, padding, padding, padding)
            addView(ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                loadThumbnail(item.thumbnailUrl)
            })
            // The badge is shown only on live items, pinned top-start over the thumbnail.
            if (badge.isVisible && item.isLive) {
                addView(TextView(context).apply {
                    text = badge.text
                    setTextColor(badge.textColor)
                    setBackgroundColor(badge.backgroundColor)
                    setPadding(dp(4), 0, dp(4), 0)
                }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
            }
            // A square dot of sizeDp, pinned top-end and coloured by the item's state.
            if (indicator.isVisible) {
                addView(View(context).apply {
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        setColor(stateColor(indicator.liveColor, indicator.unreadColor, indicator.readColor))
                    }
                }, LayoutParams(dp(indicator.sizeDp), dp(indicator.sizeDp), Gravity.TOP or Gravity.END))
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            contentDescription = item.title
            // The image height is fixed at itemHeightDp; the width fills whatever width the row or
            // grid gives the item.
            addView(image, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(layout.itemHeightDp)))
            if (style.title.isVisible) {
                addView(TextView(context).apply {
                    text = item.title
                    maxLines = 2
                    setTextColor(style.title.textColor)
                    textSize = style.title.textSizeSp
                })
            }
            // The delegate hears of the click before the player opens. The index stays in step
            // with items because every change to items rebuilds these views.
            setOnClickListener {
                broadcast { it.onItemClicked(name, item.id, item.title) }
                open(index)
            }
        }
    }

    private fun ImageView.loadThumbnail(url: String?) {
        url ?: return
        BlazeSDK.scope.launch {
            // Any failure to open or decode the stream yields null, and setting a null bitmap
            // leaves the image empty.
            val bitmap = runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
            withContext(Dispatchers.Main) { setImageBitmap(bitmap) }
        }
    }

    /**
     * Delegate calls go through the registry key, not through a delegate reference held by this
     * view.
     */
    private fun broadcast(call: (BlazeWidgetDelegate) -> Unit) {
        PlayerBroadcastRegistry.broadcast(broadcasterId, call)
    }

    /**
     * Truncates toward zero: 3 dp at density 2.625 is 7.875, which becomes 7 px.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
