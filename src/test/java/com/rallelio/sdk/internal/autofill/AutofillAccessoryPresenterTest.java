/*
 * Checks which primary and secondary lines the autofill accessory presenter hands its view
 * controller for each displayed field of a profile. Each call to show builds a fresh presenter,
 * and every presenter appends to the one shared list.
 */
package com.rallelio.sdk.internal.autofill;

import static com.rallelio.sdk.internal.user.UserProfile.*;
import static org.junit.Assert.assertEquals;

import com.rallelio.sdk.internal.ButtonRepository;
import com.rallelio.sdk.internal.user.UserImpl;
import com.rallelio.sdk.internal.user.UserProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutofillAccessoryPresenterTest {
    private final List<String> shown = new ArrayList<>();

    private void show(UserProfile profile, String... params) {
        AutofillAccessoryPresenter presenter = new AutofillAccessoryPresenter(new ButtonRepository(new UserImpl(profile)));
        presenter.attachViewController((primary, secondary) -> shown.add(primary + "|" + secondary));
        for (String param : params) {
            presenter.setDisplayedParam(param);
        }
    }

    @Test
    public void addressLineOneShowsUnderOtherNonBillingFields() {
        String billingLine1 = "BillingDetails.PostalAddress.AddressLine1";
        show(new UserProfile().set(FULL_NAME, "Ada").set(ADDRESS_LINE_1, "12 Square").set(billingLine1, "1 Bank St"),
                FULL_NAME, billingLine1, ADDRESS_LINE_1, EMAIL);
        show(null, FULL_NAME);
        assertEquals(Arrays.asList("Ada|12 Square", "1 Bank St|null", "12 Square|null"), shown);
    }
}
