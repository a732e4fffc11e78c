/*
 * When the comment input gains focus, checks whether the current user may comment. Anonymous users
 * are prompted to sign in. In a community group, non-members get a join prompt, and members
 * without a confirmed email get a confirmation prompt. In each blocked case focus is cleared and
 * the keyboard hidden, so typing cannot start.
 */
package flipboard.activities;

import android.view.View;

import core.util.AndroidUtil;
import flipboard.gui.community.CommunityJoinHelper;
import flipboard.model.UserService;
import flipboard.service.Account;
import flipboard.util.AccountHelper;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

class CommentFocusListener implements View.OnFocusChangeListener {

	final CommentsActivity activity;

	CommentFocusListener(CommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			User user = FlipboardManager.getInstance().getUser();
			Account flipboardAccount = user.getAccount("flipboard");
			// The service stays null when the account is missing. That skips the email check
			// rather than blocking the user.
			UserService flipboardService = flipboardAccount != null ? flipboardAccount.getUserService() : null;
			if (user.isAnonymous()) {
				AccountHelper.INSTANCE.promptSignIn(activity, "comment");
				activity.commentInput.clearFocus();
				AndroidUtil.hideKeyboard(activity);
			} else if (activity.section.isCommunityGroup()) {
				if (!activity.section.getMeta().isMember()) {
					CommunityJoinHelper.INSTANCE.showJoinPrompt(activity, activity.section, "social_card");
					activity.commentInput.clearFocus();
					AndroidUtil.hideKeyboard(activity);
				} else if (flipboardService != null && !flipboardService.getConfirmedEmail()) {
					AccountHelper.INSTANCE.promptConfirmEmail(activity, activity.section.getSectionId(), activity.section.getTitle(), flipboardService.getEmail(), "comment", "social_card");
					activity.commentInput.clearFocus();
					AndroidUtil.hideKeyboard(activity);
				}
			}
		}
	}
}
