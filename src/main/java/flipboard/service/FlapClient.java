package flipboard.service;

import java.util.List;
import java.util.Map;

import flipboard.model.Comment;
import flipboard.model.CommunityListResult;
import flipboard.model.ConfigService;
import flipboard.model.ConfigSetting;
import flipboard.model.ContentGuide;
import flipboard.model.FeedItem;
import flipboard.model.FlapObjectResult;
import flipboard.model.Magazine;
import flipboard.model.MentionLink;
import flipboard.model.UserInfo;
import flipboard.model.UserService;
import flipboard.model.flapresponse.CheckEmailResponse;
import flipboard.model.flapresponse.CheckUsernameResponse;
import flipboard.model.flapresponse.RecommendedBoards;
import flipboard.model.flapresponse.SectionSearchResponse;
import flipboard.toolbox.usage.UsageEvent;
import io.reactivex.Observable;
import okhttp3.RequestBody;

/**
 * The app's client of its remote API server.
 */
public interface FlapClient {

    /** The server's config settings file. */
    ConfigSetting getConfigSetting();

    /** Sends one usage event to the server. */
    void submitUsageEvent(UsageEvent event);

    /** Whether an account with this email exists. */
    Observable<CheckEmailResponse> checkEmail(String email);

    /** Whether nobody has taken this username. */
    Observable<CheckUsernameResponse> checkUsernameAvailability(String username);

    /** Signs in with an email or username and the password. */
    Observable<UserInfo> login(String usernameOrEmail, String password);

    /** Creates an account for the email and signs in to it. */
    Observable<UserInfo> createAccount(String email, String password, String realName);

    /** The current user's account, services and magazines. */
    Observable<UserInfo> getUserInfo();

    /** The sections the current user follows. */
    Observable<List<Section>> fetchFollowing();

    /** The services the server knows of. */
    List<ConfigService> getConfigServices();

    /** Sets the current user's name, picture, bio and username; an empty username keeps the one there is. */
    Observable<UserInfo> updateAccountProfile(String name, String imageUrl, String bio, String username);

    /** Stores a picture for the current user's avatar; the result is its url. */
    Observable<FlapObjectResult<String>> uploadAvatarImage(RequestBody image);

    /** The current user's boards. */
    Observable<List<Section>> fetchMagazines();

    /** The community groups the current user belongs to. */
    Observable<List<Section>> fetchGroups();

    /** The sections of these ids that exist. */
    Observable<List<Section>> getSections(List<String> sectionIds);

    /** Makes a magazine of the current user. */
    Observable<Magazine> createMagazine(String title);

    /** The Flipboard accounts of the users the current user has blocked. */
    Observable<List<UserService>> getBlockedUsers();

    /** Unblocks, for the current user, the authors of these ids on the service. */
    Observable<FlapObjectResult> unblock(List<String> authorIds, String service);

    /** Sends the current user's push messages to this device's token. */
    Observable<FlapObjectResult<String>> registerNotificationToken(String token);

    /** Sends the user's push messages no longer to the token. */
    Observable<FlapObjectResult<String>> unregisterNotificationToken(String uid, String token);
    /** The server's pages where the user logs into, or subscribes to, the service. */
    String getLoginUrl(User user, String service);

    /**
     * Takes the same user and service as getLoginUrl; only the page it points at differs.
     */
    String getSubscribeUrl(User user, String service);

    /** The url of the server's path for the user, with query parameters as name, value, ... */
    String buildUrl(String path, User user, Object... params);

    /** Connects the user to the account on the service that the username and password open. */
    void loginWithCredentials(User user, ConfigService service, String username, String password, LoginObserver observer);

    /** The sections of the current user's account on the service, under the page key and list item (each may be null). */
    Observable<List<Section>> getServiceSections(String service, String pageKey, String listItem);

    /** Told how a login ended, off the main thread. */
    abstract class LoginObserver {
        /**
         * A class nested in an interface is implicitly public and static, so implementers extend
         * FlapClient.LoginObserver without an outer instance. Called with the user's info as the
         * server returns it after the login.
         */
        public abstract void onSuccess(UserInfo userInfo);

        /**
         * Called with the failure's code, a finer subCode and a message.
         */
        public abstract void onFailure(int code, int subCode, String message);
    }

    /** The sources a custom magazine can be made of; a source's items name its sections. */
    Observable<List<Section>> fetchSources();

    /** Makes a magazine of the current user that shows the stories of these sources or sections. */
    Observable<Magazine> createMagazine(String title, List<String> sourceIds);
    /** Makes the current user a member of the community group. */
    Observable<FlapObjectResult> joinGroup(String sectionId);

    /** The comments on the item, oldest first. */
    Observable<List<Comment>> getComments(String itemId);

    /** Adds the current user's comment to the item of the section; the result is the item's comments. */
    Observable<FlapObjectResult<List<Comment>>> postComment(String sectionId, String itemId, String text);
    /** The content guide of the edition (the server's default when null): featured sections, sections, bricks, topics and magazines. */
    Observable<ContentGuide> getContentGuide(String edition);

    /** Told how a request ended, off the main thread. */
    interface ResultObserver<T> {
        /**
         * Like LoginObserver, implicitly public and static. Called with the request's result when
         * it succeeds.
         */
        void onSuccess(T result);

        /**
         * The message may be null: FlipboardManager.uploadImage passes either the server's error
         * message or the exception's getMessage(), and either can be absent.
         */
        void onFailure(String message);
    }

    /** Sets the title and description of the current user's magazine; the result holds them as stored. */
    void updateMagazine(String magazineId, String title, String description, ResultObserver<Map<String, Object>> observer);

    /** Deletes the current user's magazine, asked for from the page navFrom; the result is the user's magazines left. */
    Observable<List<Section>> deleteMagazine(String magazineId, String navFrom);

    /** The server's config file of this name. */
    Observable<byte[]> getConfigFile(String name);

    /**
     * The section with at most limit of its items (all when negative) from the page key on (from the start
     * when null); each item carries the page key of the items after it. The params tell who asks.
     */
    Observable<Section> getSectionPage(String sectionId, String pageKey, int limit, Map<String, String> params);

    /** Follows (or unfollows) the section for the current user; the result is the sections the user follows. */
    Observable<List<Section>> updateFollowing(String sectionId, boolean follow);
    /** Disconnects the current user's account on the service; the result lists the accounts left. */
    Observable<UserInfo> disconnectService(String service);

    /** Stops the current user following the section the unfollow info names; the result is the sections followed then. */
    Observable<List<Section>> unfollow(Map<String, String> unfollowInfo);

    /** Deletes the current user's own section the unfollow info names, for everyone; the result is the sections followed then. */
    Observable<List<Section>> deleteSection(Map<String, String> unfollowInfo);

    /** Keeps the current user's followed sections in the order of these ids, which name each of them once. */
    Observable<List<Section>> setFollowingOrder(List<String> sectionIds);
    /** Boards the server suggests to the current user, less those the user has. */
    Observable<RecommendedBoards> getRecommendedBoards();

    /** The sections of the type ("topic", ...) whose titles hold the text, in any case. */
    Observable<SectionSearchResponse> searchSections(String text, String type);

    /** Makes a board of the current user with the stories of these topics, titled as the first. */
    Observable<Section> createBoard(List<String> topicIds);

    /**
     * A third createMagazine overload: unlike the other two it takes the user and the magazine's
     * details explicitly, and reports through a ResultObserver rather than an Observable.
     */
    void createMagazine(User user, String title, String description, String visibility, String category, String link, ResultObserver<Magazine> observer);

    /** Flips the url's item (of the section, if any) into the first target, a magazine, and on to the other services. */
    Observable<FeedItem> compose(String commentary, String service, String url, String sectionId, List<String> targets, List<MentionLink> mentions);

    /** The Flipboard accounts ("profile") whose name or username starts with the query. */
    Observable<List<UserService>> search(String query, String type);

    /** Stores a picture; the result is its url. */
    Observable<FlapObjectResult<String>> uploadImage(RequestBody image);

    /** The current user's groups. */
    Observable<CommunityListResult> getCommunities();

    /** Likes or unlikes the item on the service for the current user; the result is the user's liked item ids. */
    Observable<List<String>> setLiked(String service, String sectionId, String itemId, boolean liked, String navFrom);

    /** Shares the item to the current user's account on the service; the result is the user's shares. */
    Observable<List<String>> share(String service, String sectionId, String itemId, String navFrom);
}
