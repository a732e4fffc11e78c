package flipboard.model.flapresponse

/** Whether nobody has taken [username] yet. */
class CheckUsernameResponse(val username: String, val available: Boolean)

/** Whether an account with the email asked about exists. */
class CheckEmailResponse(val exists: Boolean)
