/*
 * The player UI shared by the player activity and the in-view player: plays each item's media
 * through a VideoManager shown by a PlayerViewHolder, with the item's title, body text and CTA
 * button. A tap on the player, or the end of an item's media, moves to the next item; after the
 * last one onFinished runs. It tells the delegates when it appears, starts an item, a CTA or a
 * body-text link is tapped and it is dismissed (release).
 */
package com.ixsafen.blazesdk.players

import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import com.ixsafen.blazesdk.analytics.models.BlazeAnalyticsEvent
import com.ixsafen.blazesdk.base_classes.PlayerViewHolder
import com.ixsafen.blazesdk.databinding.BlazeLayoutPlayerBinding
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BlazeLinkActionHandleType
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.network.BlazeContentItem

/**
 * onFinished runs each time next is called on the last item; the activity passes finish, while the
 * in-view player passes an empty lambda and so stays on that item.
 */
internal class PlayerScreen(
    private val binding: BlazeLayoutPlayerBinding,
    private val args: PlayerArgs,
    layoutInflater: LayoutInflater,
    private val onFinished: () -> Unit,
) {
    private val holder = PlayerViewHolder(layoutInflater)
    private val videoManager = VideoManager(binding.root.context)
    /**
     * currentItem indexes items directly, so items must hold an element at startIndex before
     * start; next keeps index inside the list.
     */
    private var index = args.startIndex

    val currentItem: BlazeContentItem get() = args.items[index]

    init {
        binding.playerContainer.addView(holder.playerView)
        holder.playerView.useController = false
        // A tap and the end of the media both go through next, so they advance in the same way.
        holder.playerView.setOnClickListener { next() }
        holder.setVideoManager(videoManager)
        binding.root.setBackgroundColor(args.style.backgroundColor)
        binding.itemTitle.setTextColor(args.style.titleTextColor)
        // The body text reuses the title colour.
        binding.itemBodyText.setTextColor(args.style.titleTextColor)
        // Without this movement method the link spans set in bodyText would not respond to taps.
        binding.itemBodyText.movementMethod = LinkMovementMethod.getInstance()
        binding.ctaButton.setBackgroundColor(args.style.ctaBackgroundColor)
        binding.ctaButton.setTextColor(args.style.ctaTextColor)
        binding.ctaButton.setOnClickListener { triggerCta() }
    }

    fun start() {
        // Appear is broadcast before the first show, so delegates see it ahead of the first start
        // event.
        broadcast { it.onPlayerDidAppear(args.playerType, args.sourceId) }
        // The analytics event goes only to the global delegate, whether or not the broadcaster is
        // receiving; sourceId may be null in the map.
        BlazeSDK.globalDelegate?.onEventTriggered(
            BlazeAnalyticsEvent(
                "player_appear",
                System.currentTimeMillis(),
                mapOf("playerType" to args.playerType.name, "sourceId" to args.sourceId, "trigger" to args.trigger.name),
            ),
        )
        show()
    }

    fun next() {
        // With 3 items and index 2, 3 < 3 fails and onFinished runs, leaving index on the last
        // item.
        if (index + 1 < args.items.size) {
            index++
            show()
        } else {
            onFinished()
        }
    }

    fun release() {
        holder.release()
        // The holder is released first, then delegates are told of the dismiss.
        broadcast { it.onPlayerDidDismiss(args.playerType, args.sourceId) }
    }

    private fun show() {
        val item = currentItem
        binding.itemTitle.text = item.title
        // Visibility follows null only; an empty body text still shows an empty view.
        binding.itemBodyText.visibility = if (item.bodyText != null) View.VISIBLE else View.GONE
        binding.itemBodyText.text = item.bodyText?.let(::bodyText)
        binding.ctaButton.visibility = if (item.cta != null) View.VISIBLE else View.GONE
        binding.ctaButton.text = item.cta?.text
        // The end callback calls next, so each item's media ending moves on without a tap.
        videoManager.play(item.mediaUrls) { next() }
        // One start event per shown item, chosen by the player type and carrying the item's id.
        val event = when (args.playerType) {
            BlazePlayerType.STORIES -> BlazePlayerEvent.OnStoryStart(BlazePlayerEvent.OnStoryStart.Params(item.id))
            BlazePlayerType.MOMENTS -> BlazePlayerEvent.OnMomentStart(BlazePlayerEvent.OnMomentStart.Params(item.id))
            BlazePlayerType.VIDEOS -> BlazePlayerEvent.OnVideoStart(BlazePlayerEvent.OnVideoStart.Params(item.id))
        }
        broadcast { it.onPlayerEventTriggered(args.playerType, args.sourceId, event) }
    }

    private fun triggerCta() {
        val cta = currentItem.cta ?: return
        // Matched by exact enum name; an unknown or differently cased type falls back to WEB.
        val type = BlazeCTAActionType.entries.firstOrNull { it.name == cta.type } ?: BlazeCTAActionType.WEB
        val handled = PlayerBroadcastRegistry.broadcast(args.broadcasterId) {
            it.onTriggerCTA(args.playerType, args.sourceId, type, cta.url)
        }
        // handled holds one answer per delegate reached; the URL is opened unless one answered
        // true, including when no delegate was reached.
        if (true !in handled) PlayerBroadcastRegistry.open(args.broadcasterId, cta.url)
    }

    /** The body text's HTML, each link in it handed to [triggerBodyTextLink] when tapped. */
    private fun bodyText(html: String): CharSequence {
        // Wrapped in a SpannableString so the parsed link spans can be swapped out.
        val text = SpannableString(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY))
        text.getSpans(0, text.length, URLSpan::class.java).forEach { span ->
            val link = object : URLSpan(span.url) {
                override fun onClick(widget: View) = triggerBodyTextLink(url)
            }
            // The replacement keeps the original's range, flags and url; the original is removed
            // so a tap reaches only the replacement.
            text.setSpan(link, text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span))
            text.removeSpan(span)
        }
        return text
    }

    private fun triggerBodyTextLink(url: String) {
        val handling = PlayerBroadcastRegistry.broadcast(args.broadcasterId) {
            it.onTriggerPlayerBodyTextLink(args.playerType, args.sourceId, url)
        }
        // Only a DEEPLINK answer stops the link from being opened; any other answer, or none,
        // opens it.
        if (BlazeLinkActionHandleType.DEEPLINK !in handling) PlayerBroadcastRegistry.open(args.broadcasterId, url)
    }

    private fun broadcast(call: (BlazeWidgetDelegate) -> Unit) {
        // Answers are discarded; where a delegate's reply matters, the registry is called directly
        // instead.
        PlayerBroadcastRegistry.broadcast(args.broadcasterId, call)
    }
}
