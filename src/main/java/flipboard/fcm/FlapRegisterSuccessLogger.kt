package flipboard.fcm

import io.reactivex.functions.Action

/**
 * Marks the token as registered and logs success after registering push notifications with FLAP
 */
internal val FlapRegisterSuccessLogger: Action = Action {
    // Marking registered stops later registerWithFlap calls from sending the same token again.
    FcmRegistrar.setFcmRegistered(true)
    FcmRegistrar.getLogger().debug("Successfully registered with flap")
}
