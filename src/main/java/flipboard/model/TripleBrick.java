package flipboard.model;

/** Three bricks side by side: this one's section, then the second and the third column's. */
public class TripleBrick extends ConfigBrick {

    /**
     * The second column; the first column is this brick's own fields.
     */
    public ConfigBrick secondColumn;
    public ConfigBrick thirdColumn;
}
