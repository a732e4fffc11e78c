package base.ads

import flipboard.model.DfpAdSize

/** The kind of ad slot, with the ad sizes it may take when they fit. */
enum class AdSizeType(vararg sizes: DfpAdSize) {
    /** A page of its own among an item's pages. */
    PAGE(DfpAdSize(300, 250), DfpAdSize(320, 480));

    /**
     * toList copies the vararg array into a read-only list that keeps the declared order.
     */
    val sizes: List<DfpAdSize> = sizes.toList()
}
