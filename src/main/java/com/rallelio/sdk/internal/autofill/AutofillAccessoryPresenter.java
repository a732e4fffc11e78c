/*
 * Shows a stored profile value in an autofill accessory view. It reads the user from the button
 * repository and looks up the requested parameter, plus the first address line as a second value
 * where that applies. The text is then pushed to the attached view controller.
 */
package com.rallelio.sdk.internal.autofill;

import com.rallelio.sdk.internal.ButtonRepository;
import com.rallelio.sdk.internal.base.BasePresenter;
import com.rallelio.sdk.internal.purchasepath.autofill.AutofillModel;
import com.rallelio.sdk.internal.user.UserImpl;
import com.rallelio.sdk.internal.user.UserProfile;

class AutofillAccessoryPresenter extends BasePresenter<AutofillAccessoryViewController> {
    private final ButtonRepository buttonRepository;

    AutofillAccessoryPresenter(ButtonRepository buttonRepository) {
        this.buttonRepository = buttonRepository;

    }

    void setDisplayedParam(String param) {
        final UserImpl user = buttonRepository.getUser();
        // With no profile data there is nothing to show, so the view keeps its current text.
        if (!user.hasProfileData()) {
            return;
        }

        final UserProfile profile = user.getProfile();
        final String secondaryParamName = !param.equals("AddressDetails.PostalAddress.AddressLine1") && !AutofillModel.isBillingParam(param) ? "AddressDetails.PostalAddress.AddressLine1" : null;
        final String primaryValue = profile.getParamValue(param);
        final String secondaryValue = profile.getParamValue(secondaryParamName);
        // A missing primary value leaves the view untouched, but a missing secondary value is
        // still passed on.
        if (primaryValue == null) {
            return;
        }

        AutofillAccessoryViewController viewController = getViewController();
        // The view may not be attached yet, so the text is simply dropped in that case.
        if (viewController != null) {
            viewController.setText(primaryValue, secondaryValue);
        }
    }
}
