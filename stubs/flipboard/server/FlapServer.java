/*
 * Stand-in for the app's remote API server, which can't be had: an in-process server behind the
 * app's own client interface, over in-memory state seeded from seed.json beside this file.
 */
package flipboard.server;

import android.net.Uri;
import android.util.Patterns;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import flipboard.model.Comment;
import flipboard.model.Commentary;
import flipboard.model.CommunityListResult;
import flipboard.model.ConfigService;
import flipboard.model.ConfigSetting;
import flipboard.model.ContentGuide;
import flipboard.model.FlapObjectResult;
import flipboard.model.FeedItem;
import flipboard.model.Magazine;
import flipboard.model.MentionLink;
import flipboard.model.SectionMeta;
import flipboard.model.UserInfo;
import flipboard.model.SearchResultItem;
import flipboard.model.UserService;
import flipboard.model.flapresponse.CheckEmailResponse;
import flipboard.model.flapresponse.CheckUsernameResponse;
import flipboard.model.flapresponse.RecommendedBoards;
import flipboard.model.flapresponse.SectionSearchResponse;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.toolbox.usage.UsageEvent;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;
import okio.Buffer;

public class FlapServer implements FlapClient {

    private final Gson gson = new Gson();
    private final JsonObject seed;
    private final List<UsageEvent> usageEvents = Collections.synchronizedList(new ArrayList<>());
    private final List<UserRecord> users;
    private final Map<String, Section> sections = new LinkedHashMap<>();
    private final List<ServiceAccount> serviceAccounts;
    private int nextId = 2001;
    private static final Pattern PEOPLE_SECTION = Pattern.compile("flipboard/(user|followers)/(\\w+)");
    private static final Pattern POSTS_SECTION = Pattern.compile("flipboard-_posts_:m:(\\w+)-0");

    /** What the server keeps about one user. */
    static class UserRecord {
        String uid;
        String email;
        String password;
        List<UserService> services = new ArrayList<>();
        List<String> magazines = new ArrayList<>();
        List<String> contributorMagazines = new ArrayList<>();
        List<String> boards = new ArrayList<>();
        List<String> groups = new ArrayList<>();
        List<String> following = new ArrayList<>();
        List<FeedItem> posts = new ArrayList<>();
        List<String> blocked = new ArrayList<>();
        List<String> notificationTokens = new ArrayList<>();
        List<String> hiddenItems = new ArrayList<>();
        boolean confirmedEmail;
        List<String> likes = new ArrayList<>(), shares = new ArrayList<>();
    }

    /** An account on another service, with its password and its sections by page key ("" for its own). */
    static class ServiceAccount extends UserService {
        String password;
        Map<String, List<String>> sections;
    }

    public FlapServer() {
        try (Reader reader = new InputStreamReader(FlapServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, JsonObject.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("server seed data unreadable", e);
        }
        users = gson.fromJson(seed.get("users"), new TypeToken<List<UserRecord>>() { }.getType());
        serviceAccounts = gson.fromJson(seed.get("serviceAccounts"), new TypeToken<List<ServiceAccount>>() { }.getType());
        List<Section> seededSections = gson.fromJson(seed.get("sections"), new TypeToken<List<Section>>() { }.getType());
        for (Section section : seededSections) {
            sections.put(section.getSectionId(), section);
        }
        comments = gson.fromJson(seed.get("comments"), new TypeToken<Map<String, List<Comment>>>() { }.getType());
    }

    @Override
    public ConfigSetting getConfigSetting() {
        return gson.fromJson(seed.get("config"), ConfigSetting.class);
    }

    @Override
    public void submitUsageEvent(UsageEvent event) {
        usageEvents.add(event);
    }

    /** The usage events received so far, oldest first. */
    public List<UsageEvent> getUsageEvents() {
        synchronized (usageEvents) {
            return new ArrayList<>(usageEvents);
        }
    }

    @Override
    public Observable<CheckEmailResponse> checkEmail(String email) {
        return respond(() -> new CheckEmailResponse(byEmail(email) != null));
    }

    @Override
    public Observable<CheckUsernameResponse> checkUsernameAvailability(String username) {
        return respond(() -> new CheckUsernameResponse(username, byUsername(username) == null));
    }

    @Override
    public Observable<UserInfo> login(String usernameOrEmail, String password) {
        return respond(() -> {
            UserRecord user = usernameOrEmail.contains("@") ? byEmail(usernameOrEmail) : byUsername(usernameOrEmail);
            if (user == null) {
                return failure(1107, 0, "There is no account with that email or username.");
            }
            if (!user.password.equals(password)) {
                return failure(1102, 3111, "That password isn't right. Try again, or ask for help to reset it.");
            }
            return userInfo(user);
        });
    }

    @Override
    public Observable<UserInfo> createAccount(String email, String password, String realName) {
        return respond(() -> {
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                return failure(1100, 0, "Enter a valid email address.");
            }
            if (byEmail(email) != null) {
                return failure(1101, 0, "An account with this email already exists.");
            }
            if (password.length() < 6) {
                return failure(1104, 0, "Passwords need at least 6 characters.");
            }
            UserRecord user = new UserRecord();
            user.uid = String.valueOf(nextId++);
            user.email = email;
            user.password = password;
            UserService flipboard = new UserService();
            flipboard.service = "flipboard";
            flipboard.name = realName;
            user.services.add(flipboard);
            users.add(user);
            return userInfo(user);
        });
    }

    @Override
    public Observable<UserInfo> getUserInfo() {
        return respond(() -> {
            UserRecord user = currentUser();
            return user == null ? failure(1100, 0, "Sign in first.") : userInfo(user);
        });
    }

    @Override
    public Observable<List<Section>> fetchFollowing() {
        return respond(() -> sections(currentUser() == null ? Collections.emptyList() : currentUser().following));
    }

    @Override
    public List<ConfigService> getConfigServices() {
        return gson.fromJson(seed.get("services"), new TypeToken<List<ConfigService>>() { }.getType());
    }

    @Override
    public Observable<UserInfo> updateAccountProfile(String name, String imageUrl, String bio, String username) {
        return respond(() -> {
            UserRecord user = currentUser();
            if (user == null) {
                return failure(1100, 0, "Sign in first.");
            }
            boolean newUsername = username != null && !username.isEmpty();
            if (newUsername && byUsername(username) != null && byUsername(username) != user) {
                return failure(1108, 0, "That username is taken.");
            }
            if (newUsername && !username.matches("[a-zA-Z0-9_]{3,15}")) {
                return failure(1109, 0, "Usernames are 3 to 15 letters, digits or underscores.");
            }
            UserService account = flipboardAccount(user);
            account.name = name;
            account.userimage = imageUrl;
            if (bio != null) {
                account.description = bio;
            }
            if (newUsername) {
                account.screenname = username;
            }
            return userInfo(user);
        });
    }

    @Override
    public Observable<FlapObjectResult<String>> uploadAvatarImage(RequestBody image) {
        return respond(() -> {
            Buffer buffer = new Buffer();
            image.writeTo(buffer);
            File file = File.createTempFile("avatar", ".jpg");
            Files.write(file.toPath(), buffer.readByteArray());
            FlapObjectResult<String> result = new FlapObjectResult<>();
            result.success = true;
            result.result = file.toURI().toString();
            return result;
        });
    }

    @Override
    public Observable<List<Section>> fetchMagazines() {
        return respond(() -> sections(currentUser() == null ? Collections.emptyList() : currentUser().boards));
    }

    @Override
    public Observable<List<Section>> fetchGroups() {
        return respond(() -> sections(currentUser() == null ? Collections.emptyList() : currentUser().groups));
    }

    @Override
    public Observable<List<Section>> getSections(List<String> sectionIds) {
        return respond(() -> sections(sectionIds));
    }

    @Override
    public Observable<Magazine> createMagazine(String title) {
        return respond(() -> {
            UserRecord user = currentUser();
            if (user == null) {
                throw new IOException("Only signed-in users make magazines");
            }
            String id = "mag-" + user.uid + "-" + nextId++;
            sections.put(id, new Section(id, title, new ArrayList<>()));
            user.magazines.add(id);
            return magazines(Collections.singletonList(id)).get(0);
        });
    }

    /** Runs the request against the server's state, as a call over the network would: only when the device is online. */
    private <T> Observable<T> respond(Callable<T> answer) {
        return Observable.fromCallable(() -> {
            if (!FlipboardManager.getInstance().getNetworkManager().isConnected()) {
                throw new IOException("The network can't be reached");
            }
            synchronized (this) {
                return answer.call();
            }
        });
    }

    private UserRecord byEmail(String email) {
        for (UserRecord user : users) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private UserRecord byUsername(String username) {
        for (UserRecord user : users) {
            UserService flipboard = flipboardAccount(user);
            if (flipboard.screenname != null && flipboard.screenname.equalsIgnoreCase(username)) {
                return user;
            }
        }
        return null;
    }

    private UserRecord byUid(String uid) {
        for (UserRecord user : users) {
            if (user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    /** The user the app is signed in as: the app names its user in every request. */
    private UserRecord currentUser() {
        return byUid(FlipboardManager.getInstance().getUserId());
    }

    private static UserService flipboardAccount(UserRecord user) {
        for (UserService service : user.services) {
            if ("flipboard".equals(service.service)) {
                return service;
            }
        }
        throw new IllegalStateException("user " + user.uid + " has no Flipboard account");
    }

    private static UserInfo failure(int errorCode, int detailError, String message) {
        UserInfo info = new UserInfo();
        info.errorcode = errorCode;
        info.errormessage = message;
        if (detailError != 0) {
            info.loginDetails = new UserInfo.LoginDetails();
            info.loginDetails.error = detailError;
        }
        return info;
    }

    private UserInfo userInfo(UserRecord user) {
        UserInfo info = new UserInfo();
        info.success = true;
        info.userid = user.uid;
        info.myServices = new ArrayList<>();
        for (UserService service : user.services) {
            info.myServices.add(gson.fromJson(gson.toJson(service), UserService.class));
        }
        for (UserService service : info.myServices) {
            if ("flipboard".equals(service.service)) {
                service.email = user.email;
                service.confirmedEmail = user.confirmedEmail;
            }
        }
        info.magazines = magazines(user.magazines);
        info.contributorMagazines = magazines(user.contributorMagazines);
        info.hiddenItems = new ArrayList<>(user.hiddenItems);
        info.experiments = gson.fromJson(seed.get("experiments"), new TypeToken<Map<String, String>>() { }.getType());
        return info;
    }

    private List<Magazine> magazines(List<String> sectionIds) {
        List<Magazine> magazines = new ArrayList<>();
        for (Section section : sections(sectionIds)) {
            Magazine magazine = new Magazine();
            magazine.remoteid = section.getSectionId();
            magazine.title = section.getTitle();
            magazine.magazineTarget = magazine.remoteid;
            magazine.description = section.getMeta() == null ? null : section.getMeta().description;
            magazines.add(magazine);
        }
        return magazines;
    }

    /** The sections of the ids that exist, in the order asked for. */
    private List<Section> sections(List<String> sectionIds) {
        List<Section> found = new ArrayList<>();
        for (String id : sectionIds) {
            Section section = section(id);
            if (section != null) {
                found.add(section);
            }
        }
        return found;
    }

    /** A stored section, or one made from the users: a profile, followers, people to follow, a user's flips. */
    private Section section(String id) {
        Section stored = sections.get(id);
        if (stored != null && stored.isCommunityGroup()) {
            SectionMeta meta = gson.fromJson(gson.toJson(stored.getMeta()), SectionMeta.class);
            meta.member = currentUser() != null && currentUser().groups.contains(id);
            return new Section(id, stored.getTitle(), new ArrayList<>(stored.getItems()), meta, true);
        }
        if (magazineSources.containsKey(id)) {
            return new Section(id, stored.getTitle(), stories(magazineSources.get(id)));
        }
        if (stored != null) {
            return new Section(id, stored.getTitle(), new ArrayList<>(stored.getItems()), stored.getMeta(), stored.getAds()).withDetailsOf(stored);
        }
        Matcher people = PEOPLE_SECTION.matcher(id);
        Matcher posts = POSTS_SECTION.matcher(id);
        UserRecord current = currentUser();
        if (people.matches() && byUid(people.group(2)) != null) {
            UserRecord user = byUid(people.group(2));
            if (people.group(1).equals("user")) {
                List<FeedItem> items = new ArrayList<>();
                for (Section magazine : sections(user.magazines)) {
                    items.add(item(magazine.getSectionId(), magazine.getTitle()));
                }
                return new Section(id, flipboardAccount(user).name, items);
            }
            List<FeedItem> followers = new ArrayList<>();
            for (UserRecord other : users) {
                if (other.following.contains("flipboard/user/" + user.uid)) {
                    followers.add(person(other));
                }
            }
            return new Section(id, "Followers", followers);
        } else if (id.equals("flipboard/findfriends")) {
            List<FeedItem> suggestions = new ArrayList<>();
            for (UserRecord other : users) {
                if (other != current && (current == null || !current.following.contains("flipboard/user/" + other.uid))) {
                    suggestions.add(person(other));
                }
            }
            return new Section(id, "People to follow", suggestions);
        } else if (posts.matches() && byUid(posts.group(1)) != null) {
            return new Section(id, "Flips", new ArrayList<>(byUid(posts.group(1)).posts));
        }
        return null;
    }

    private static FeedItem person(UserRecord user) {
        return item("flipboard/user/" + user.uid, flipboardAccount(user).name);
    }

    private static FeedItem item(String id, String title) {
        FeedItem item = new FeedItem();
        item.id = id;
        item.title = title;
        return item;
    }

    @Override
    public Observable<List<UserService>> getBlockedUsers() {
        return respond(() -> {
            List<UserService> blocked = new ArrayList<>();
            for (String uid : currentUser() == null ? Collections.<String>emptyList() : currentUser().blocked) {
                UserService account = gson.fromJson(gson.toJson(flipboardAccount(byUid(uid))), UserService.class);
                account.userid = uid;
                blocked.add(account);
            }
            return blocked;
        });
    }

    @Override
    public Observable<FlapObjectResult> unblock(List<String> authorIds, String service) {
        return respond(() -> {
            UserRecord user = currentUser();
            FlapObjectResult<Void> result = new FlapObjectResult<>();
            if (user == null || !"flipboard".equals(service)) {
                result.errormessage = user == null ? "Sign in first." : "Only Flipboard users are blocked here.";
            } else {
                user.blocked.removeAll(authorIds);
                result.success = true;
            }
            return result;
        });
    }

    @Override
    public Observable<FlapObjectResult<String>> registerNotificationToken(String token) {
        return respond(() -> {
            UserRecord user = currentUser();
            if (user == null) {
                throw new IOException("Only signed-in users get push messages");
            }
            if (!user.notificationTokens.contains(token)) {
                user.notificationTokens.add(token);
            }
            return tokenResult(token);
        });
    }

    @Override
    public Observable<FlapObjectResult<String>> unregisterNotificationToken(String uid, String token) {
        return respond(() -> {
            UserRecord user = byUid(uid);
            if (user == null) {
                throw new IOException("No user " + uid);
            }
            user.notificationTokens.remove(token);
            return tokenResult(token);
        });
    }

    /** The push tokens the user's messages go to. */
    public synchronized List<String> getNotificationTokens(String uid) {
        return new ArrayList<>(byUid(uid).notificationTokens);
    }

    private static FlapObjectResult<String> tokenResult(String token) {
        FlapObjectResult<String> result = new FlapObjectResult<>();
        result.success = true;
        result.result = token;
        return result;
    }

    @Override
    public String getLoginUrl(User user, String service) {
        return buildUrl("/v1/users/services/login", user, "service", service);
    }

    @Override
    public String getSubscribeUrl(User user, String service) {
        return buildUrl("/v1/users/services/subscribe", user, "service", service);
    }

    @Override
    public String buildUrl(String path, User user, Object... params) {
        Uri.Builder url = Uri.parse("https://fbprod.flipboard.example" + path).buildUpon().appendQueryParameter("userid", user.uid);
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.appendQueryParameter(String.valueOf(params[i]), String.valueOf(params[i + 1]));
        }
        return url.build().toString();
    }

    @Override
    public void loginWithCredentials(User user, ConfigService service, String username, String password, LoginObserver observer) {
        respond(() -> serviceLogin(user.uid, service.id, username, password)).subscribeOn(Schedulers.io())
                .subscribe(observer::onSuccess, error -> observer.onFailure(0, 0, error.getMessage()));
    }

    /** What the login or subscribe page answers when submitted: a flipboard://yoyo url with the result; no username cancels. */
    public synchronized String answerLoginPage(String pageUrl, String username, String password) {
        Uri page = Uri.parse(pageUrl);
        UserInfo info = failure(1103, 0, "canceled");
        try {
            info = username == null ? info : serviceLogin(page.getQueryParameter("userid"), page.getQueryParameter("service"), username, password);
        } catch (IOException e) {
            info = failure(1102, 0, e.getMessage());
        }
        return "flipboard://yoyo?json=" + Uri.encode(gson.toJson(info));
    }

    @Override
    public Observable<List<Section>> getServiceSections(String service, String pageKey, String listItem) {
        return respond(() -> {
            String key = (pageKey == null ? "" : pageKey) + (listItem == null ? "" : "/" + listItem);
            for (UserService connected : currentUser() == null ? Collections.<UserService>emptyList() : currentUser().services) {
                ServiceAccount account = serviceAccount(service, connected.screenname);
                if (account != null && service.equals(connected.service)) {
                    return sections(account.sections.getOrDefault(key, Collections.emptyList()));
                }
            }
            return Collections.emptyList();
        });
    }

    /** Connects the user to the account that the username and password open. */
    private UserInfo serviceLogin(String uid, String service, String username, String password) throws IOException {
        UserRecord user = byUid(uid);
        ServiceAccount account = serviceAccount(service, username);
        if (user == null || account == null || !account.password.equals(password)) {
            throw new IOException("The username or password isn't right.");
        }
        user.services.removeIf(connected -> connected.service.equals(service));
        user.services.add(account);
        return userInfo(user);
    }

    private ServiceAccount serviceAccount(String service, String screenname) {
        for (ServiceAccount account : serviceAccounts) {
            if (account.service.equals(service) && account.screenname.equalsIgnoreCase(screenname)) {
                return account;
            }
        }
        return null;
    }

    private final Map<String, List<String>> magazineSources = new LinkedHashMap<>();

    @Override
    public Observable<List<Section>> fetchSources() {
        return respond(() -> gson.fromJson(seed.get("sources"), new TypeToken<List<Section>>() { }.getType()));
    }

    @Override
    public Observable<Magazine> createMagazine(String title, List<String> sourceIds) {
        return createMagazine(title).doOnNext(magazine -> {
            synchronized (this) {
                magazineSources.put(magazine.remoteid, new ArrayList<>(sourceIds));
            }
        });
    }

    /** The stories of these sections; a whole source gives those of all its sections. */
    private List<FeedItem> stories(List<String> ids) {
        List<FeedItem> stories = new ArrayList<>();
        List<Section> catalog = gson.fromJson(seed.get("sources"), new TypeToken<List<Section>>() { }.getType());
        for (String id : ids) {
            for (Section source : catalog) {
                if (source.getSectionId().equals(id)) {
                    for (FeedItem section : source.getItems()) {
                        stories.addAll(sections.get(section.id).getItems());
                    }
                }
            }
            if (sections.containsKey(id)) {
                stories.addAll(sections.get(id).getItems());
            }
        }
        return stories;
    }
    /** The comments of each item, by item id. */
    private final Map<String, List<Comment>> comments;

    @Override
    public Observable<FlapObjectResult> joinGroup(String sectionId) {
        return respond(() -> {
            UserRecord user = currentUser();
            Section group = sections.get(sectionId);
            FlapObjectResult<Void> result = new FlapObjectResult<>();
            if (user == null || group == null || !group.isCommunityGroup()) {
                result.errormessage = user == null ? "Sign in first." : "There is no such group.";
            } else {
                if (!user.groups.contains(sectionId)) {
                    user.groups.add(sectionId);
                }
                result.success = true;
            }
            return result;
        });
    }

    @Override
    public Observable<List<Comment>> getComments(String itemId) {
        return respond(() -> new ArrayList<>(comments.getOrDefault(itemId, Collections.emptyList())));
    }

    @Override
    public Observable<FlapObjectResult<List<Comment>>> postComment(String sectionId, String itemId, String text) {
        return respond(() -> {
            UserRecord user = currentUser();
            Section section = sections.get(sectionId);
            FlapObjectResult<List<Comment>> result = new FlapObjectResult<>();
            if (user == null || section == null) {
                result.errormessage = user == null ? "Sign in first." : "There is no such section.";
            } else if (section.isCommunityGroup() && !user.groups.contains(sectionId)) {
                result.errormessage = "Only members of the group comment in it.";
            } else {
                Comment comment = new Comment();
                comment.author = flipboardAccount(user).name;
                comment.text = text;
                comments.computeIfAbsent(itemId, key -> new ArrayList<>()).add(comment);
                result.success = true;
                result.result = new ArrayList<>(comments.get(itemId));
            }
            return result;
        });
    }

    /** The seed's guide of the edition (the config's first when null), its topics being the stored sections it names, as they are now. */
    @Override
    public Observable<ContentGuide> getContentGuide(String edition) {
        return respond(() -> {
            JsonObject data = seed.getAsJsonObject("contentGuide")
                    .getAsJsonObject(edition == null ? getConfigSetting().getContentGuideEditions().get(0) : edition);
            ContentGuide guide = gson.fromJson(data, ContentGuide.class);
            guide.topics = sections(gson.fromJson(data.get("topicIds"), new TypeToken<List<String>>() { }.getType()));
            return guide;
        });
    }
    @Override
    public void updateMagazine(String magazineId, String title, String description, ResultObserver<Map<String, Object>> observer) {
        respond(() -> {
            Section stored = sections.get(ownMagazine(magazineId));
            if (title == null || title.trim().isEmpty()) {
                throw new IOException("A magazine needs a title.");
            }
            SectionMeta meta = stored.getMeta() == null ? new SectionMeta() : stored.getMeta();
            meta.description = description;
            sections.put(magazineId, new Section(magazineId, title, stored.getItems(), meta, stored.getAds()));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("remoteid", magazineId);
            result.put("title", title);
            result.put("description", description);
            return result;
        }).subscribeOn(Schedulers.io()).subscribe(observer::onSuccess, error -> observer.onFailure(error.getMessage()));
    }

    @Override
    public Observable<List<Section>> deleteMagazine(String magazineId, String navFrom) {
        return respond(() -> {
            currentUser().magazines.remove(ownMagazine(magazineId));
            sections.remove(magazineId);
            magazineSources.remove(magazineId);
            return sections(currentUser().magazines);
        });
    }

    /** The id of a magazine of the current user; else the request fails. */
    private String ownMagazine(String magazineId) throws IOException {
        if (currentUser() == null || !currentUser().magazines.contains(magazineId)) {
            throw new IOException("Only its owner changes a magazine.");
        }
        return magazineId;
    }

    @Override
    public Observable<byte[]> getConfigFile(String name) {
        return respond(() -> {
            if (!seed.getAsJsonObject("configFiles").has(name)) {
                throw new IOException("No config file " + name);
            }
            return seed.getAsJsonObject("configFiles").get(name).toString().getBytes(StandardCharsets.UTF_8);
        });
    }

    /** The params (the asking app and its version and token) are what the server counts library requests by; no counts are kept here. */
    @Override
    public Observable<Section> getSectionPage(String sectionId, String pageKey, int limit, Map<String, String> params) {
        return respond(() -> {
            Section section = section(sectionId);
            if (section == null) {
                throw new IOException("No section " + sectionId);
            }
            List<FeedItem> all = section.getItems();
            int start = pageKey == null ? 0 : Integer.parseInt(pageKey);
            int end = limit < 0 ? all.size() : Math.min(all.size(), start + limit);
            List<FeedItem> page = new ArrayList<>();
            for (int i = start; i < end; i++) {
                FeedItem item = gson.fromJson(gson.toJson(all.get(i)), FeedItem.class);
                item.nextPageKey = String.valueOf(i + 1);
                page.add(item);
            }
            section.setItems(page);
            return section;
        });
    }

    /** Following a section of another service needs the user's account there. */
    @Override
    public Observable<List<Section>> updateFollowing(String sectionId, boolean follow) {
        return respond(() -> {
            UserRecord user = currentUser();
            Section section = section(sectionId);
            if (user == null || section == null) {
                throw new IOException(user == null ? "Sign in first." : "No section " + sectionId);
            }
            if (follow && user.services.stream().noneMatch(account -> account.service.equals(section.getService()))) {
                throw new IOException("Log in to " + section.getService() + " first.");
            }
            user.following.remove(sectionId);
            if (follow) {
                user.following.add(sectionId);
            }
            return sections(user.following);
        });
    }

    @Override
    public Observable<List<Section>> unfollow(Map<String, String> unfollowInfo) {
        return respond(() -> {
            UserRecord user = currentUser();
            user.following.remove(followed(user, unfollowInfo));
            return sections(user.following);
        });
    }

    @Override
    public Observable<List<Section>> deleteSection(Map<String, String> unfollowInfo) {
        return respond(() -> {
            UserRecord user = currentUser();
            String id = followed(user, unfollowInfo);
            if (!user.magazines.contains(id)) {
                throw new IOException("Only its owner deletes a section.");
            }
            sections.remove(id);
            for (UserRecord each : users) {
                each.following.remove(id);
                each.magazines.remove(id);
                each.contributorMagazines.remove(id);
            }
            return sections(user.following);
        });
    }

    @Override
    public Observable<List<Section>> setFollowingOrder(List<String> sectionIds) {
        return respond(() -> {
            UserRecord user = currentUser();
            if (user == null || sectionIds.size() != user.following.size() || !sectionIds.containsAll(user.following)) {
                throw new IOException("The order names each followed section once.");
            }
            user.following = new ArrayList<>(sectionIds);
            return sections(user.following);
        });
    }

    /** The id of the followed section of that id and service; the user must follow it. */
    private String followed(UserRecord user, Map<String, String> unfollowInfo) throws IOException {
        String id = unfollowInfo.get("sectionid");
        Section section = section(id);
        if (user == null || !user.following.contains(id) || section == null || !section.getService().equals(unfollowInfo.get("service"))) {
            throw new IOException("No followed section " + id);
        }
        return id;
    }

    @Override
    public Observable<UserInfo> disconnectService(String service) {
        return respond(() -> {
            UserRecord user = currentUser();
            if (user == null || "flipboard".equals(service)) {
                return failure(1100, 0, user == null ? "Sign in first." : "The Flipboard account can't be disconnected.");
            }
            user.services.removeIf(connected -> connected.service.equals(service));
            return userInfo(user);
        });
    }

    @Override
    public Observable<RecommendedBoards> getRecommendedBoards() {
        return respond(() -> {
            List<String> ids = gson.fromJson(seed.get("recommendedBoards"), new TypeToken<List<String>>() { }.getType());
            ids.removeAll(currentUser() == null ? Collections.emptyList() : currentUser().boards);
            return new RecommendedBoards(sections(ids));
        });
    }

    @Override
    public Observable<SectionSearchResponse> searchSections(String text, String type) {
        return respond(() -> {
            List<SearchResultItem> found = new ArrayList<>();
            for (Section section : sections.values()) {
                if (section.getSectionId().startsWith(section.getService() + "/" + type + "%2F") && section.getTitle().toLowerCase().contains(text.toLowerCase())) {
                    found.add(new SearchResultItem(section.getSectionId(), section.getTitle()));
                }
            }
            return new SectionSearchResponse(found);
        });
    }

    @Override
    public Observable<Section> createBoard(List<String> topicIds) {
        return respond(() -> {
            List<Section> topics = sections(topicIds);
            if (currentUser() == null) {
                throw new IOException("Only signed-in users make boards");
            }
            String id = "board-" + currentUser().uid + "-" + nextId++;
            String slug = topicIds.get(0).substring(topicIds.get(0).lastIndexOf("%2F") + 3);
            sections.put(id, new Section(id, topics.isEmpty() ? Character.toUpperCase(slug.charAt(0)) + slug.substring(1) : topics.get(0).getTitle(), stories(topicIds)));
            currentUser().boards.add(id);
            return sections.get(id);
        });
    }

    private final Map<String, byte[]> uploads = new LinkedHashMap<>();

    /** Makes the magazine of the current user; only its title is kept. */
    @Override
    public void createMagazine(User user, String title, String description, String visibility, String category, String link, ResultObserver<Magazine> observer) {
        createMagazine(title).subscribeOn(Schedulers.io()).subscribe(observer::onSuccess, error -> observer.onFailure(error.getMessage()));
    }

    @Override
    public Observable<FeedItem> compose(String commentary, String service, String url, String sectionId, List<String> targets, List<MentionLink> mentions) {
        return respond(() -> {
            UserRecord user = currentUser();
            String magazineId = targets.get(0);
            if (user == null || !user.magazines.contains(magazineId) && !user.contributorMagazines.contains(magazineId) && !user.groups.contains(magazineId)) {
                throw new IOException("Only its own people flip into a magazine");
            }
            FeedItem flip = new FeedItem();
            for (FeedItem item : sectionId != null && sections.containsKey(sectionId) ? sections.get(sectionId).getItems() : Collections.<FeedItem>emptyList()) {
                flip = url.equals(item.sourceURL) ? gson.fromJson(gson.toJson(item), FeedItem.class) : flip;
            }
            flip.id = "flip-" + nextId++;
            flip.sourceURL = url;
            flip.title = flip.title == null ? url : flip.title;
            flip.commentary = new Commentary.Holder(new Commentary(commentary, mentions, targets.subList(1, targets.size())));
            sections.get(magazineId).getItems().add(flip);
            return flip;
        });
    }

    @Override
    public Observable<List<UserService>> search(String query, String type) {
        return respond(() -> {
            List<UserService> found = new ArrayList<>();
            for (UserRecord user : "profile".equals(type) ? users : Collections.<UserRecord>emptyList()) {
                UserService account = gson.fromJson(gson.toJson(flipboardAccount(user)), UserService.class);
                account.userid = user.uid;
                if ((" " + account.name + " " + account.screenname).toLowerCase().contains(" " + query.toLowerCase())) {
                    found.add(account);
                }
            }
            return found;
        });
    }

    @Override
    public Observable<FlapObjectResult<String>> uploadImage(RequestBody image) {
        return respond(() -> {
            FlapObjectResult<String> result = new FlapObjectResult<>();
            if (currentUser() == null) {
                result.errormessage = "Sign in first.";
                return result;
            }
            Buffer buffer = new Buffer();
            image.writeTo(buffer);
            result.result = "https://uploads.flipboard.example/" + nextId++ + ".jpg";
            uploads.put(result.result, buffer.readByteArray());
            result.success = true;
            return result;
        });
    }

    /** The bytes uploaded to the url, or null. */
    public synchronized byte[] getUpload(String url) {
        return uploads.get(url);
    }

    @Override
    public Observable<CommunityListResult> getCommunities() {
        return respond(() -> new CommunityListResult(magazines(currentUser() == null ? Collections.emptyList() : currentUser().groups)));
    }

    @Override
    public Observable<List<String>> setLiked(String service, String sectionId, String itemId, boolean liked, String navFrom) {
        return respond(() -> {
            List<String> likes = member(service).likes;
            likes.remove(itemId);
            if (liked) {
                likes.add(itemId);
            }
            return new ArrayList<>(likes);
        });
    }

    @Override
    public Observable<List<String>> share(String service, String sectionId, String itemId, String navFrom) {
        return respond(() -> {
            List<String> shares = member(service).shares;
            shares.add(service + " " + itemId);
            return new ArrayList<>(shares);
        });
    }

    /** The current user, if on the service. */
    private UserRecord member(String service) throws IOException {
        UserRecord user = currentUser();
        if (user == null || user.services.stream().noneMatch(account -> service.equals(account.service))) {
            throw new IOException("No " + service + " account");
        }
        return user;
    }

    /** The user's liked item ids, and shares ("service item-id"). */
    public synchronized List<String> getLikes(String uid) {
        return new ArrayList<>(byUid(uid).likes);
    }

    public synchronized List<String> getShares(String uid) {
        return new ArrayList<>(byUid(uid).shares);
    }
}
