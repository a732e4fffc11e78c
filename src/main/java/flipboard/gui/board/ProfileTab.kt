package flipboard.gui.board

import flipboard.toolbox.usage.UsageEvent

/** The tabs of the profile page: [index] is the tab's child in the page's view flipper, [metricType] its metric. */
enum class ProfileTab(val index: Int, val metricType: String, val usageType: UsageEvent.EventAction) {
    /**
     * Entries map to the flipper's children by index; reordering them here does not move the
     * children.
     */
    MAGAZINES(0, "magazineCount", UsageEvent.EventAction.tap_magazines_tab),
    GROUPS(1, "groups", UsageEvent.EventAction.tap_groups_tab)
}
