/*
 * The full-screen player: a PlayerScreen for the PlayerArgs handed to start, closing on back or
 * after the last item.
 */
package com.ixsafen.blazesdk.players

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixsafen.blazesdk.base_classes.BindingActivity
import com.ixsafen.blazesdk.databinding.BlazeLayoutPlayerBinding
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

internal class BlazePlayerActivity : BindingActivity<BlazeLayoutPlayerBinding>(BlazeLayoutPlayerBinding::inflate) {
    private var screen: PlayerScreen? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Args travel through pendingArgs, not the intent; remove makes each id usable once, and
        // with nothing stored under it the activity finishes without a screen.
        val args = pendingArgs.remove(intent.getStringExtra(EXTRA_ARGS_ID)) ?: return finish()
        // finish is passed as onFinished, so tapping or playing past the last item closes the
        // activity.
        screen = PlayerScreen(binding, args, layoutInflater, ::finish).also { it.start() }
    }

    override fun onDestroy() {
        // Null when onCreate finished early; otherwise this releases the screen and sends the
        // dismiss event.
        screen?.release()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_ARGS_ID = "blaze_player_args_id"
        private val pendingArgs = ConcurrentHashMap<String, PlayerArgs>()

        fun start(context: Context, args: PlayerArgs) {
            // A fresh id for each start keeps concurrent starts from overwriting each other's
            // args.
            val id = UUID.randomUUID().toString()
            pendingArgs[id] = args
            // NEW_TASK lets callers pass a context that is not an activity.
            context.startActivity(
                Intent(context, BlazePlayerActivity::class.java)
                    .putExtra(EXTRA_ARGS_ID, id)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }
}
