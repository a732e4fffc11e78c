package flipboard.model;

/** Two bricks side by side: this one's section and the child brick's. */
public class DualBrick extends ConfigBrick {

    /**
     * A plain ConfigBrick, so the pair nests no further.
     */
    public ConfigBrick childBrick;
}
