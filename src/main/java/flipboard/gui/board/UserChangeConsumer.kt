package flipboard.gui.board

import android.view.ViewGroup
import core.onboarding.UserChangedEvent
import flipboard.util.AccountHelper
import io.reactivex.functions.Consumer

/**
 * Refreshes the profile header and removes the anonymous education view once the user is no longer anonymous.
 */
internal class UserChangeConsumer(private val page: ProfilePageView) : Consumer<UserChangedEvent> {

    override fun accept(event: UserChangedEvent) {
        page.profileHeaderView.refresh(page.context)
        // Acts only on the change from anonymous to signed in, while the prompt is still present.
        if (!AccountHelper.isAnonymous() && ProfilePageView.getAnonymousEduViewOf(page) != null) {
            (ProfilePageView.getAnonymousEduViewOf(page)?.parent as ViewGroup)
                    .removeView(ProfilePageView.getAnonymousEduViewOf(page))
            // Forced, so the tab state is re-applied once the prompt is gone.
            ProfilePageView.switchTabOf(page, ProfileTab.MAGAZINES, true)
            ProfilePageView.setAnonymousEduView(page, null)
        }
    }
}
