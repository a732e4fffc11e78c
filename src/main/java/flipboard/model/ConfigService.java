package flipboard.model;

/**
 * A service the server's config knows of, such as Flipboard itself or Twitter.
 */
public class ConfigService {

    public String id;
    public String name;

    /** "native" when the user logs in with a username and password form, else through the service's web page. */
    public String authenticationMode;
    /** The size in dp of the login page on a tablet; 0 wraps the content. */
    public int loginPageTabletPortraitWidth;
    /**
     * The other three sizes follow the same rule: dp, with 0 wrapping the content.
     */
    public int loginPageTabletPortraitHeight;
    public int loginPageTabletLandscapeWidth;
    public int loginPageTabletLandscapeHeight;
    /** A note for those who just connected the service, if it has one. */
    public String loginMessage;

    public String getName() {
        return name;
    }

    /** The service's colour, as hex digits without alpha. */
    public String tocServiceTileColor;
}
