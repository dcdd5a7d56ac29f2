/*
 * Keeps a FrameLayout's size in step with its content by posting a measure-and-layout pass after
 * every layout request. The isEmbeddedInScrollView flag picks one of two passes. The dynamic pass
 * measures height without a limit. When that height changes, it converts the height to dp, reports
 * it to the subclass through onHeightChanged and turns off nested scrolling for the whole subtree.
 * The fixed pass re-measures at the view's current width and height. currentHeight is the only
 * state carried between passes.
 */
package com.ixsafen.rtnblazesdk.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixsafen.rtnblazesdk.extensions.convertPixelsToDp

/**
 * A custom FrameLayout that ensures proper layout management and size adjustments,
 * particularly useful when the FrameLayout is embedded within a container such as a ScrollView.
 */
abstract class BlazeReactSizeFixingFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Height in pixels from the last dynamic pass. It starts at 0, so the first dynamic pass that
     * measures any nonzero height reports it.
     */
    private var currentHeight = 0
    /**
     * Read on every requestLayout, so it must be set before the layout requests whose mode it
     * should decide.
     */
    var isEmbeddedInScrollView = false

    /**
     * A [Runnable] that ensures the layout is measured and laid out correctly to fit the content of the view.
     * This is particularly important for dynamic view embedding scenarios where the view's size is not known at compile time.
     */
    private val measureAndLayoutDynamicSize = Runnable {
        // Make sure the FrameLayout measure/layout itself
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        // The bottom edge moves to top plus the unconstrained measured height, so the frame grows
        // or shrinks to fit its content.
        layout(left, top, left + measuredWidth, top + measuredHeight)

        // An unchanged height skips the callback and the subtree walk. For example, a pass
        // measuring 480 after a previous 480 returns here.
        if (currentHeight == measuredHeight) {
            return@Runnable
        } else {
            currentHeight = measuredHeight
        }

        updateHeight(measuredHeight)
        // Starts at this view, so the frame itself and every descendant have nested scrolling
        // turned off.
        disableNestedScrolling(this)
    }

    private val measureAndLayoutFixedSize = Runnable {
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        // Keeps the current edges, unlike the dynamic pass, which moves the bottom to the measured
        // height.
        layout(left, top, right, bottom)
    }

    override fun requestLayout() {
        super.requestLayout()
        // Each call posts again, so several layout requests in a row queue several passes on the
        // view's message queue.
        if (isEmbeddedInScrollView) { // dynamic size
            post(measureAndLayoutDynamicSize)
        } else {
            post(measureAndLayoutFixedSize) // fixed size
        }
    }

    /**
     * Recursively disables nested scrolling on the view hierarchy.
     *
     * This method traverses the view hierarchy rooted at the provided view and disables
     * nested scrolling on each view encountered. It also recursively processes all child
     * views if the view is a ViewGroup.
     *
     * @param view The root view of the hierarchy on which nested scrolling should be disabled.
     */
    private fun disableNestedScrolling(view: View) {
        // Disable nested scrolling for containers
        view.isNestedScrollingEnabled = false

        // Disable nested scrolling recursively for child containers
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                disableNestedScrolling(view.getChildAt(i))
            }
        }
    }

    private fun updateHeight(height: Int) {
        // The dp value from convertPixelsToDp is truncated by toInt, so a fractional result rounds
        // toward zero before it reaches onHeightChanged.
        val heightDP = context.convertPixelsToDp(height).toInt()
        onHeightChanged(heightDP)
    }

    /**
     * Callback method that is called when the height of the widget changes.
     * This method allows subclasses to handle changes in the widget's height.
     * @param height The new height.
     */
    abstract fun onHeightChanged(height: Int)
}
