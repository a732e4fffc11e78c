package flipboard.model;

import java.util.ArrayList;
import java.util.List;

import flipboard.service.Section;

/**
 * The server's content guide: featured sections shown as bricks, sections, rows of two and three
 * bricks, topics with their items, and magazines.
 */
public class ContentGuide {

    /**
     * Every list starts empty rather than null, so a guide missing a part iterates nothing.
     */
    public List<ConfigSection> featured = new ArrayList<>();
    public List<ConfigSection> sections = new ArrayList<>();
    public List<DualBrick> dualBricks = new ArrayList<>();
    public List<TripleBrick> tripleBricks = new ArrayList<>();
    /**
     * Topics are full Section objects, unlike the ConfigSection entries above.
     */
    public List<Section> topics = new ArrayList<>();
    public List<Magazine> magazines = new ArrayList<>();
}
