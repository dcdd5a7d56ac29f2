package com.ixsafen.blazesdk

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** [view] and every view below it, parents before their children. */
fun descendants(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { descendants(group.getChildAt(it)) } } ?: emptyList())

/** What the TextViews in [view]'s tree show, in that order. */
fun texts(view: View): List<String> = descendants(view).filterIsInstance<TextView>().map { it.text.toString() }
