package flipboard.gui.section.grid

import flipboard.model.Magazine
import flipboard.service.Section

/** A tile of the magazines grid. */
sealed class GridItem(val title: String?) {
    /**
     * The title is taken once, when the tile is made.
     */
    class MagazineItem(val magazine: Magazine) : GridItem(magazine.title)

    class SectionItem(val section: Section) : GridItem(section.title)
}
