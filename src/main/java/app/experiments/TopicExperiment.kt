/*
 * Assigns US-English users who are not pro, employee or on a debug build to one of five
 * topic-display variants by bucketing their user id, and exposes the chosen variant's settings
 * through three getters that fall back to control-like values when no variant applies. Every
 * getter asks getOverrideVariant first and, since it always returns null, then resolveVariant,
 * which logs the assignment each time it matches. The getters resolve independently, so calling
 * all three logs the same assignment three times. topicGroups is a fixed topic catalog that does
 * not depend on the chosen variant.
 */
package app.experiments

import app.ExperimentBucketer
import app.ExperimentLogger
import flipboard.model.TopicInfo
import flipboard.model.flapresponse.TopicGroup
import flipboard.service.FlipboardManager
import java.util.Locale

/**
 * Class for managing Topic A/B experiment
 */
object TopicExperiment {


    /**
     * Eleven groups: the first, "Popular", holds one topic for each of the ten groups that follow,
     * in the same order, Business through Science, and each of those groups lists narrower topics.
     * Every entry has service "flipboard", type "topic" and a remoteid of the form
     * flipboard/topic%2F<slug>, where %2F is the percent-encoded slash. Titles are set per entry
     * rather than derived from the slug, so hockey shows as "Ice Hockey" and homedecor as "Home".
     * Some remoteids occur in two groups: startups, art, productdesign and robotics.
     */
    val topicGroups: List<TopicGroup> = listOf(
            TopicGroup(
                    title = "Popular",
                    topics = listOf(
                            TopicInfo(remoteid = "flipboard/topic%2Fbusiness", title = "Business", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Frecipes", title = "Recipes", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fsports", title = "Sports", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fnews", title = "News", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fentertainment", title = "Entertainment", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Ftravel", title = "Travel", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Ftechnology", title = "Technology", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fdesign", title = "Design", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fwellness", title = "Wellness", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fscience", title = "Science", service = "flipboard", type = "topic")
                    )
            ),
            TopicGroup(
                    title = "Business",
                    topics = listOf(
                            TopicInfo(remoteid = "flipboard/topic%2Fmoney", title = "Money", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Ffinance", title = "Finance", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Finvesting", title = "Investing", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fpersonalfinance", title = "Personal Finance", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fsuccess", title = "Success", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fentrepreneurship", title = "Entrepreneurship", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fmarketing", title = "Marketing", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fsmallbusiness", title = "Small Business", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fstocks", title = "Stocks", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fbusinessplanning", title = "Business Planning", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fmanagement", title = "Management", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fstartups", title = "Startups", service = "flipboard", type = "topic")
                    )
            ),
            TopicGroup(
                    title = "Recipes",
                    topics = listOf(
                            TopicInfo(remoteid = "flipboard/topic%2Fdessert", title = "Dessert", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fcomfortfood", title = "Comfort Food", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fvegetables", title = "Vegetables", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fpie", title = "Pie", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fpotatoes", title = "Potatoes", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fpancakes", title = "Pancakes", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fspices", title = "Spices", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fcarrots", title = "Carrots", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fchickenbreast", title = "Chicken Breast", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fgrilling", title = "Grilling", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fpasta", title = "Pasta", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fbbq", title = "BBQ", service = "flipboard", type = "topic")
                    )
            ),
            TopicGroup(
                    title = "Sports",
                    topics = listOf(
                            TopicInfo(remoteid = "flipboard/topic%2Fsoccer", title = "Football (Soccer)", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fbasketball", title = "Basketball", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fbaseball", title = "Baseball", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Ftennis", title = "Tennis", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fprofootball", title = "Football (U.S.)", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fmotorsport", title = "Motorsport", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fgolf", title = "Golf", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fcollegesports", title = "College Sports", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fhockey", title = "Ice Hockey", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fwnba", title = "WNBA", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Ffantasysports", title = "Fantasy Sports", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fcycling", title = "Cycling", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fsurfing", title = "Surfing", service = "flipboard", type = "topic")
                    )
            ),
            TopicGroup(
                    title = "News",
                    topics = listOf(
                            TopicInfo(remoteid = "flipboard/topic%2Fu.s.politics", title = "U.S. Politics", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fworld", title = "World News", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Felections", title = "Elections", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fimmigration", title = "Immigration", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fworldleaders", title = "Worldleaders", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fhealthcare", title = "Health Care", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Feconomy", title = "Economy", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Feducation", title = "Education", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fnationalsecurity", title = "National Security", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fweather", title = "Weather", service = "flipboard", type = "topic")
                    )
            ),
            TopicGroup(
                    title = "Entertainment",
                    topics = listOf(
                            TopicInfo(remoteid = "flipboard/topic%2Fmovies", title = "Movies", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Ftelevision", title = "TV", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fart", title = "Art", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fbooks", title = "Books", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fmusic", title = "Music", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fcelebritynews", title = "Celebrity News", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fcelebgossipandrumors", title = "Celebrity Gossip", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fhumor", title = "Humor", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fmusicaltheatre", title = "Musical Theatre", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fmoviereviews", title = "Movie reviews", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fbookreview", title = "Book Reviews", service = "flipboard", type = "topic")
                    )
            ),
            TopicGroup(
                    title = "Travel",
                    topics = listOf(
                            TopicInfo(remoteid = "flipboard/topic%2Ftraveldeals", title = "Travel Deals", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Ftravelphotography", title = "Travel Photography", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fairtravel", title = "Air Travel", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fsolotravel", title = "Solo Travel", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fadventuretravel", title = "Adventure Travel", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fhiking", title = "Hiking", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fbackpacking", title = "Backpacking", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fcamping", title = "Camping", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fnationalparks", title = "National Parks", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Ftrails", title = "Trails", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Foutdoors", title = "Outdoors", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fluxurytravel", title = "Luxury Travel", service = "flipboard", type = "topic")
                    )
            ),
            TopicGroup(
                    title = "Technology",
                    topics = listOf(
                            TopicInfo(remoteid = "flipboard/topic%2Fstartups", title = "Startups", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fventurecapital", title = "Venture Capital", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fengineering", title = "Engineering", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fsiliconvalley", title = "Silicon Valley", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fbigdata", title = "Big Data", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fgadgets", title = "Gear & Gadgets", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Finnovation", title = "Innovation", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fsoftwaredevelopment", title = "Software Development", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Frobotics", title = "Robotics", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fsoftwareengineering", title = "Software Engineering", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fproductdesign", title = "Product Design", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fcybersecurity", title = "Cybersecurity", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fapple", title = "Apple", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Ffacebook", title = "Facebook", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fgoogle", title = "Google", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fartificialintelligence", title = "Artificial Intelligence", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Finformationarchitecture", title = "Information Architecture", service = "flipboard", type = "topic")
                    )
            ),
            TopicGroup(
                    title = "Design",
                    topics = listOf(
                            TopicInfo(remoteid = "flipboard/topic%2Fgraphicdesign", title = "Graphic Design", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fuxdesign", title = "Uxdesign", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fuidesign", title = "Uidesign", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fwebdesign", title = "Web Design", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Flogodesign", title = "Logo Design", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fhomedecor", title = "Home", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fart", title = "Art", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Findustrialdesign", title = "Industrial Design", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fproductdesign", title = "Product Design", service = "flipboard", type = "topic")
                    )
            ),
            TopicGroup(
                    title = "Wellness",
                    topics = listOf(
                            TopicInfo(remoteid = "flipboard/topic%2Fexercise", title = "Exercise", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fhealthyeating", title = "Healthy Eating", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Ffitness", title = "Fitness", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fselfimprovement", title = "Self-improvement", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fselfcaretips", title = "Self-Care", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fmentalhealth", title = "Mental Health", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fyoga", title = "Yoga", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fnutrition", title = "Nutrition", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fworkout", title = "Workouts", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fskincare", title = "Skin Care", service = "flipboard", type = "topic")
                    )
            ),
            TopicGroup(
                    title = "Science",
                    topics = listOf(
                            TopicInfo(remoteid = "flipboard/topic%2Fspace", title = "Space", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fbiology", title = "Biology", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fearthscience", title = "Earth Science", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fsustainability", title = "Sustainability", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fchemistry", title = "Chemistry", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fscientificresearch", title = "Scientific Research", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fnasa", title = "NASA", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Furbanagriculture", title = "Urban Agriculture", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fmeteorology", title = "Meteorology", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fclimatechage", title = "Climatechage", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Frobotics", title = "Robotics", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Fexploration", title = "Exploration", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Ffuture", title = "The Future", service = "flipboard", type = "topic"),
                            TopicInfo(remoteid = "flipboard/topic%2Flifesciences", title = "Life Sciences", service = "flipboard", type = "topic")
                    )
            )
    )
    /**
     * Used both as the first argument to ExperimentBucketer.isInBucket and, converted to the
     * string "469", as the experiment label passed to ExperimentLogger.log.
     */
    private val experimentID = 469

    // Note: 'group' parameter below is analytics internal group numbers
    // maxTopicsPerRow -> maximum number of topics that can be shown in the same row
    // useGroupedTopics -> whether the topics are shown in groups
    private enum class TopicVariant constructor(val lowerBound: Int, val upperBound: Int, val groupId: Int,
                                        val maxTopicsPerRow: Int, val useGroupedTopics: Boolean,
                                         val clientTestGroup: Int?) {
        /**
         * The five ranges, 1-20, 21-40, 41-60, 61-80 and 81-100, are each 20 wide and together
         * cover 1 to 100 with no gap or overlap. CONTROL_1 and CONTROL_2 carry identical settings
         * (one topic per row, ungrouped, no client test group) and differ only in the groupId that
         * gets logged.
         */
        CONTROL_1(1, 20, 1, 1, false, null),
        CONTROL_2(21, 40, 2, 1, false, null),
        /**
         * Shares the limit of four topics per row with GROUPED_TOPICS; the two differ only in
         * useGroupedTopics and groupId.
         */
        MULTIPLE_TOPICS_PER_ROW(41, 60, 3, 4, false, null),
        GROUPED_TOPICS(61, 80, 4, 4, true, null),
        /**
         * This is the only variant with a clientTestGroup. Callers of getClientTestGroup get null
         * for every other variant and for users who are not in the experiment.
         */
        ORIGINAL_TOPICS_LIST_REORDERED(81, 100, 5, 1, false, 4)
    }

    /**
     * Returns null, which means no variant and no log entry, for debug builds, pro and employee
     * accounts and any locale other than US English. Unlike NglExperiment, the debug check sits
     * here rather than in a separate isActive, so debug builds never log a topic assignment.
     */
    private fun resolveVariant(): TopicVariant? {
        // Checked before the locale, so excluded accounts never reach the bucketer.
        if (FlipboardManager.isDebugBuild || FlipboardManager.instance.isPro || FlipboardManager.instance.isEmployee) {
            return null
        }
        // only show topic experiment to US-English users
        val locale: Locale = Locale.getDefault()
        // Both fields must match Locale.US, which is en/US: en_GB fails on country and es_US fails
        // on language. Locale.getDefault is read on every call, so a change of device locale
        // during a session changes what later calls return.
        if (locale.country == Locale.US.country &&
                locale.language == Locale.US.language) {
            // The user id is read only for users who passed every exclusion above.
            val userId: String = FlipboardManager.instance.userId

            // values() walks the variants in declaration order and the loop stops at the first
            // range the bucketer accepts, so declaration order decides which variant wins if the
            // ranges are ever changed to overlap.
            for (variant in TopicVariant.values()) {
                // Called with a bucket count of 100 and the variant's lowerBound and upperBound;
                // for example, if the bucketer places a user at 45, the first three checks fail at
                // CONTROL_1, CONTROL_2 and then succeed at MULTIPLE_TOPICS_PER_ROW (41-60).
                if (ExperimentBucketer.isInBucket(experimentID, userId, 100, variant.lowerBound, variant.upperBound)) {
                    // Logging happens on every successful resolution rather than once per user,
                    // writing the groupId as a string, for example "3" for
                    // MULTIPLE_TOPICS_PER_ROW.
                    ExperimentLogger.log(experimentID.toString(), variant.groupId.toString())
                    // Returning here means later variants are never checked and only one log entry
                    // is written per call.
                    return variant
                }
            }
        }
        // Reached for excluded locales and for any bucket the bucketer places outside every range;
        // each getter turns this null into its own default.
        return null
    }

    // no override for this experiment
    private fun getOverrideVariant(): TopicVariant? {
        // Always null, so each getter's override branch is never taken and resolution always falls
        // through to resolveVariant.
        return null
    }

    /**
     * Unlike the other two getters this has no default value, and a null result cannot tell a
     * non-participating user apart from one in a variant without a client test group.
     */
    fun getClientTestGroup(): Int? {
        // Kept in a local so getOverrideVariant is evaluated only once per call.
        val override = getOverrideVariant()
        val variant = when {
            // The ?: return null leaves the function early when resolveVariant finds nothing,
            // which keeps variant non-null below; the whole when behaves like (override ?:
            // resolveVariant())?.clientTestGroup.
            override != null -> override
            else -> resolveVariant() ?: return null
        }
        // Only ORIGINAL_TOPICS_LIST_REORDERED yields a value, 4, which differs from its groupId 5;
        // a user in CONTROL_1 gets null here just like an excluded user.
        return variant.clientTestGroup
    }

    /**
     * Returns 4 for MULTIPLE_TOPICS_PER_ROW and GROUPED_TOPICS and 1 for the other three variants.
     */
    fun getMaxTopicsPerRow(): Int {
        // Resolved fresh on each call with no caching, so a locale change or a change in pro or
        // employee status between calls can change the returned limit.
        val variant = getOverrideVariant() ?: resolveVariant()
        // The fallback 1 equals the control value, so excluded users, debug builds and
        // non-US-English locales get the same row limit as the control groups.
        return variant?.maxTopicsPerRow ?: 1
    }

    fun getUseGroupedTopics(): Boolean {
        // Follows the same resolution path as getMaxTopicsPerRow, so reading both gives a
        // consistent pair only while nothing they depend on changes between the two calls.
        val variant = getOverrideVariant() ?: resolveVariant()
        // Only GROUPED_TOPICS yields true; every other variant and the no-variant case give false,
        // the same as the controls.
        return variant?.useGroupedTopics ?: false
    }
}
