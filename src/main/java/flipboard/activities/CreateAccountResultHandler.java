/*
 * Callback that passes an account-creation result code on as this activity's own result, then
 * closes the activity.
 */
package flipboard.activities;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

class CreateAccountResultHandler implements Function2<Integer, Intent, Unit> {
    final CreateAccountActivity activity;

    CreateAccountResultHandler(CreateAccountActivity createAccountActivity) {
        this.activity = createAccountActivity;
    }

    @Override
    public Unit invoke(Integer resultCode, Intent intent) {
        // The Intent argument is not forwarded, so only the result code reaches whoever started
        // this activity.
        this.activity.setResult(resultCode.intValue());
        this.activity.finish();
        return null;
    }
}
