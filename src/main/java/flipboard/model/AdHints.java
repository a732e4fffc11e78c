package flipboard.model;

import java.util.Map;

/** What the server tells of the ads for an item or a section: the DFP ad unit and its targeting key-values. */
public class AdHints {

    public String unit_id;
    /**
     * Values are typed Object because a key-value may be any JSON type.
     */
    public Map<String, Object> kvs;
}
