package flipboard.settings;

import java.util.Collections;
import java.util.Map;

import flipboard.app.R;

/** The settings of a Facebook account (see {@link Settings}). */
public class Facebook {

    /** Whether what the user likes or shares goes to Facebook without asking each time. */
    public static boolean implicit_share_facebook;

    /**
     * The setting's label, keyed by "facebook_" and the field name.
     */
    public static final Map<String, Integer> STRINGS = Collections.singletonMap(
            "facebook_implicit_share_facebook", R.string.facebook_implicit_share_facebook);
}
