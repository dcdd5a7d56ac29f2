/*
 * Where a widget, container or entry point takes its items from: the items carrying any of the
 * given labels, or the items with the given ids; at most maxItems of them.
 */
package com.ixsafen.blazesdk.data_source

sealed class BlazeDataSourceType {
    abstract val maxItems: Int

    /** A key that is the same for two equal sources, used for caches and broadcasts. */
    abstract val stringRepresentation: String

    /** The labels reported with analytics events, null for a source by ids. */
    abstract val analyticsLabelExpressionRepresentation: String?

    /** [labels] is a comma-separated list; an item matches when it has any of them. */
    data class Labels(val labels: String, override val maxItems: Int = DEFAULT_MAX_ITEMS) : BlazeDataSourceType() {
        override val stringRepresentation: String get() = "labels:$labels:$maxItems"
        override val analyticsLabelExpressionRepresentation: String get() = labels
    }

    data class Ids(val ids: List<String>, override val maxItems: Int = DEFAULT_MAX_ITEMS) : BlazeDataSourceType() {
        override val stringRepresentation: String get() = "ids:${ids.joinToString(",")}:$maxItems"
        override val analyticsLabelExpressionRepresentation: String? get() = null
    }

    companion object {
        const val DEFAULT_MAX_ITEMS = 20
    }
}
