package flipboard.fcm

import io.reactivex.functions.Action

/**
 * Resets status of registration so that it can be attempted again later.
 */
internal val ClearRegistrationFlag = Action {
    // Runs on success and failure alike, so a new attempt is never blocked by a finished request.
    FcmRegistrar.setRegistrationInProgress(false)
}
