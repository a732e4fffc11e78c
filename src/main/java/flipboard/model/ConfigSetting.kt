package flipboard.model

/**
 * The server's config settings file; a value the file leaves out keeps its default here.
 */
class ConfigSetting {
    /**
     * Only defaultMagazineImageURLString is nullable; every other setting has a non-null default.
     */
    var happyUserMinimumDaysSinceLastCrash: Int = 7
    var happyUserMinimumDetailViewsSinceLastCrash: Int = 10
    var happyUserHasOwnLocale: Boolean = true
    var activeUserMinimumAppUsesLastPeriod: Int = 3
    var activeUserMinimumAppUsesPeriod: Int = 7
    var firstRunNotificationMaxTimes: Int = 3
    var firstRunNotificationInitialDelay: Long = 86400
    var firstRunNotificationRepeatDelay: Long = 86400
    /**
     * Used as is when the file sends no help URL of its own.
     */
    var accountHelpURLString: String = "https://help.flipboard.com"
    /** Whether service login pages get a phone's user agent ("Mobile Safari"), so tablets see the mobile page. */
    var modifyUserAgentForTabletServiceLogin: Boolean = true
    /** The cover of magazines that have none. */
    var defaultMagazineImageURLString: String? = null
    /** Seconds another app waits for a library feed's update before it hears of a timeout. */
    var feedFetchLibraryTimeoutInterval: Int = 30
    /** The editions of the content guide the user picks from (international content guides), the default first. */
    var contentGuideEditions: List<String> = emptyList()
}
