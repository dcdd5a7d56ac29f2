/*
 * How a widget lays out its items: one scrolling row, or a grid of `columns` columns; each item
 * itemWidthDp x itemHeightDp (a grid item takes its column's width), itemSpacingDp apart.
 * Presets holds the ready-made layouts; each access gives a fresh instance.
 */
package com.ixsafen.blazesdk.style.widgets

data class BlazeWidgetLayout(
    val isRow: Boolean,
    val columns: Int,
    val itemWidthDp: Int,
    val itemHeightDp: Int,
    val itemSpacingDp: Int = 8,
    val widgetItemStyle: BlazeWidgetItemStyle = BlazeWidgetItemStyle(),
) {
    object Presets {
        private fun row(width: Int, height: Int, style: BlazeWidgetItemStyle = BlazeWidgetItemStyle()) =
            BlazeWidgetLayout(isRow = true, columns = 0, itemWidthDp = width, itemHeightDp = height, widgetItemStyle = style)

        private fun grid(height: Int) = BlazeWidgetLayout(isRow = false, columns = 2, itemWidthDp = 0, itemHeightDp = height)

        object StoriesWidget {
            object Grid {
                val twoColumnsVerticalRectangles: BlazeWidgetLayout get() = grid(240)
            }

            object Row {
                val circles: BlazeWidgetLayout
                    get() = row(72, 72, BlazeWidgetItemStyle(image = BlazeWidgetItemImageStyle(isCircle = true)))
            }
        }

        object MomentsWidget {
            object Grid {
                val twoColumnsVerticalRectangles: BlazeWidgetLayout get() = grid(240)
            }

            object Row {
                val verticalRectangles: BlazeWidgetLayout get() = row(108, 192)
            }
        }

        object VideosWidget {
            object Grid {
                val twoColumnsHorizontalRectangles: BlazeWidgetLayout get() = grid(96)
            }

            object Row {
                val horizontalRectangles: BlazeWidgetLayout get() = row(192, 108)
            }
        }
    }
}
