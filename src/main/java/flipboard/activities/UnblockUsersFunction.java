package flipboard.activities;

import flipboard.model.FlapObjectResult;
import flipboard.service.FlipboardManager;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Turns a list of author ids into one unblock request whose work is moved onto a background
 * scheduler.
 */
class UnblockUsersFunction implements Function<List<String>, Observable<FlapObjectResult>> {
    final ManageBlockedUsersActivity activity;

    UnblockUsersFunction(ManageBlockedUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<FlapObjectResult> apply(List<String> authorIds) {
        // The call is subscribed on a scheduler from Schedulers, so the network request does not
        // run on the caller's thread.
        return FlipboardManager.getInstance().getFlap().unblock(authorIds, "flipboard").subscribeOn(Schedulers.io());
    }
}
