package flipboard.fcm

/**
 * What the push side tells Briefing: a token, a change of user or a data message.
 */
abstract class FcmEvent
