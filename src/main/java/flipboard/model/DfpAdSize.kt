package flipboard.model

/** The size of a DFP ad, in dp. */
data class DfpAdSize(@JvmField val width: Int, @JvmField val height: Int)
