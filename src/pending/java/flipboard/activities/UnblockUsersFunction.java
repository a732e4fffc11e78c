package flipboard.activities;

import flipboard.model.FlapObjectResult;
import flipboard.service.FlipboardManager;

import java.util.List;

/**
 * Turns a list of author ids into one unblock request whose work is moved onto a background
 * scheduler.
 */
class UnblockUsersFunction implements e.b.d.f_2<List<String>, e.b.p<FlapObjectResult>> {
    final ManageBlockedUsersActivity activity;

    UnblockUsersFunction(ManageBlockedUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public e.b.p<FlapObjectResult> apply(List<String> authorIds) {
        // The call is subscribed on a scheduler from e.b.i.b_2, so the network request does not
        // run on the caller's thread.
        return FlipboardManager.getInstance().getNetworkClient().getApi().unblock(authorIds, "flipboard").b(e.b.i.b_2.b());
    }
}
