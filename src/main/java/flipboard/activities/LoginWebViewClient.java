/*
 * Drives a web-based service login. It logs page loads, tracks each started page, dismisses the
 * loading dialog when a page finishes, and intercepts navigations. Callback URLs carry either the
 * login result as URL-encoded JSON or a link to open outside. Other URLs go to a service-specific
 * handler, the app market or a mail app, or load in the web view. Each callback checks first that
 * the login activity is still active.
 */
package flipboard.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import core.R;
import core.json.JsonParser;
import core.util.AndroidUtil;
import core.util.StringUtil;
import flipboard.model.UserInfo;
import flipboard.service.DialogHelper;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

class LoginWebViewClient extends WebViewClient {
	final ServiceLoginActivity activity;
	final ActivityLogger hostActivity;
	final User session;

	LoginWebViewClient(ServiceLoginActivity activity, ActivityLogger activityLogger, User userSession) {
		this.activity = activity;
		this.hostActivity = activityLogger;
		this.session = userSession;
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		ServiceLoginActivity.log.info("page end: %s", url);
		if (this.activity.active) {
			DialogHelper.dismissDialog(this.hostActivity, "loading");
		}
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
		ServiceLoginActivity.log.info("page start: %s", url);
		if (this.activity.active) {
			FlipboardManager.getInstance().getPageTracker().trackPage(url);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// Once the activity is inactive, every navigation is swallowed, so nothing loads in a
		// closing screen.
		if (!this.activity.active) {
			return true;
		}
		ServiceLoginActivity.log.info("loading: %s", url);
		// Any open dialogs are cleared on each navigation that reaches this point, before the URL
		// is examined.
		DialogHelper.dismissAllDialogs(this.hostActivity);
		String jsonPrefix = "flipboard://yoyo?json=";
		if (url.startsWith(jsonPrefix)) {
			// The text after the prefix is URL-decoded and parsed as the login result. Error code
			// 1103 is the case the log reports as canceled, and it simply closes the screen.
			UserInfo userInfo = JsonParser.fromJson(StringUtil.urlDecode(url.substring(jsonPrefix.length())), UserInfo.class);
			if (userInfo.success) {
				this.activity.onLoginSucceeded(userInfo.get());
			} else if (userInfo.errorcode == 1103) {
				ServiceLoginActivity.log.info("%s: login was canceled: %s", this.activity.serviceName, userInfo);
				this.activity.finish();
			} else {
				String displayMessage = userInfo.displaymessage;
				// A missing server message falls back to a generic error text.
				if (displayMessage == null) {
					displayMessage = this.activity.getResources().getString(R.string.generic_login_err_msg);
				}
				DialogHelper.showErrorDialog(this.hostActivity, this.activity.getString(R.string.generic_login_err_title), displayMessage, true);
			}
			return true;
		} else if (url.startsWith("flipboard://openUrl?url=")) {
			// The page to open is the callback's url query parameter, and it is shown in an
			// outside app rather than the web view.
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(Uri.parse(url).getQueryParameter("url")));
			this.activity.startActivity(intent);
			return true;
		} else if ("nytimes".equals(this.activity.serviceName)) {
			return this.activity.handleNytCallback(url, this.session);
		} else {
			if (url.startsWith("market:")) {
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				this.activity.startActivity(intent);
				return true;
			} else if (url.startsWith("mailto:")) {
				Intent mailIntent = new Intent("android.intent.action.SENDTO");
				mailIntent.setType("text/html");
				mailIntent.setData(Uri.parse(url));
				// If no app can handle the mail intent, returning false lets the web view try the
				// link itself.
				if (AndroidUtil.canHandleIntent(this.activity, mailIntent)) {
					this.activity.finish();
					this.activity.startActivity(mailIntent);
					return true;
				}
				return false;
			} else {
				return false;
			}
		}
	}
}
