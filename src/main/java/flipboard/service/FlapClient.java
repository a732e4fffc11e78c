package flipboard.service;

import java.util.List;

import flipboard.model.ConfigSetting;
import flipboard.model.UserInfo;
import flipboard.model.flapresponse.CheckEmailResponse;
import flipboard.model.flapresponse.CheckUsernameResponse;
import flipboard.toolbox.usage.UsageEvent;
import io.reactivex.Observable;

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
}
