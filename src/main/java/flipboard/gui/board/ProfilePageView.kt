/*
 * Builds the profile page: a header, a metric bar whose selected metric marks the current tab, a
 * view flipper holding each tab's content, and a button for creating magazines. The constructor
 * inflates the layout and wires listeners. Attaching to a window subscribes to user, follow and
 * cache buses tied to the view, and entering the page logs a usage event and reloads posts,
 * magazines and groups. Companion functions expose private state and loaders to the separate
 * consumer and listener classes, which call back into the page. currentTab and the two adapters
 * are the shared state that selectTab and scrollToTop read.
 */
package flipboard.gui.board

import android.content.Context
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ViewFlipper
import core.R
import core.onboarding.OnboardingUtil
import core.util.getColorCompat
import core.util.observeOnMain
import core.util.rx.ObserverAdapter
import core.util.subscribeOnIo
import flipboard.gui.MetricBar
import flipboard.gui.PageView
import flipboard.gui.ViewBindings
import flipboard.gui.section.SectionLauncher
import flipboard.gui.section.grid.GridAdapter
import flipboard.gui.section.grid.GridItem
import flipboard.gui.section.grid.SectionAdapter
import flipboard.io.UserDataCache
import flipboard.model.Metric
import flipboard.service.User
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.AccountHelper
import flipboard.util.ActivityUtil
import flipboard.util.bindTo
import kotlin.jvm.internal.Ref

class ProfilePageView(context: Context) : CoordinatorLayout(context), PageView {
    /**
     * Public because the follow and user-change consumers refresh the header directly.
     */
    val profileHeaderView by ViewBindings.bindView<ProfilePageView, ProfileHeaderView>(this, R.id.profile_page_header)
    private val headerSettingsButton by ViewBindings.bindView<ProfilePageView, View>(this, R.id.profile_page_header_settings)
    private val headerFindFriendsButton by ViewBindings.bindView<ProfilePageView, View>(this, R.id.profile_page_header_find_friends)
    private val metricBar by ViewBindings.bindView<ProfilePageView, MetricBar>(this, R.id.profile_header_metric_bar)
    private val viewFlipper by ViewBindings.bindView<ProfilePageView, ViewFlipper>(this, R.id.profile_page_content_container)
    /**
     * Raw format string handed out by getFollowersCountTextOf; callers fill in the count.
     */
    private val followersCountFormat by ViewBindings.bindString(this, R.string.follower_header_view_placeholder_format)
    private val createMagazineFab by ViewBindings.bindView<ProfilePageView, FloatingActionButton>(this, R.id.magazine_grid_floating_action_button)
    /**
     * Starts at MAGAZINES; only selectTab changes it.
     */
    private var currentTab: ProfileTab = ProfileTab.MAGAZINES
    /**
     * Source of the locally kept like and flip counts shown in the metric bar.
     */
    private val preferences: SharedPreferences = FlipboardManager.instance.sharedPreferences
    private val gridAdapter: GridAdapter
    /**
     * Set only for anonymous users once the stub is inflated; UserChangeConsumer removes the view
     * and clears this through setAnonymousEduView.
     */
    private var anonymousEduView: View? = null
    /**
     * Stays null until setGroupSectionAdapter is called, and scrollToTop skips the groups tab
     * while it is null.
     */
    private var groupSectionAdapter: SectionAdapter? = null

    init {
        // The delegated views are found inside this inflated layout, so they are usable only after
        // this line.
        LayoutInflater.from(context).inflate(R.layout.profile_page, this)
        profileHeaderView.setOnProfileClickListener(ProfileClickListener(context))
        profileHeaderView.setOnFollowersClickListener(FollowersClickListener(context))
        profileHeaderView.refresh(context)
        headerSettingsButton.setOnClickListener(HeaderSettingsClickListener(this))
        headerFindFriendsButton.setOnClickListener(FindFriendsClickListener(this))
        metricBar.setMetrics(listOf(Metric("articles"), Metric("favorite"),
                Metric("magazineCount")), MetricBarNoOp)
        // Counts default to 0 when absent; UserEventConsumer reads them again on METRICS_CHANGED.
        metricBar.setMetricValue("favorite", preferences.getInt("local_like_count", 0))
        metricBar.setMetricValue("articles", preferences.getInt("local_flip_count", 0))
        // The magazine grid's list is built in code and only becomes a flipper child at the
        // addView call below.
        val recyclerView = RecyclerView(context)
        gridAdapter = GridAdapter(recyclerView, true, true, GridAdapterCallback(this))
        gridAdapter.setItemClickListener(GridItemClickListener())
        val color = context.getColorCompat(R.color.white)
        // SRC_IN keeps the icon's shape but paints it entirely white.
        createMagazineFab.drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        createMagazineFab.setOnClickListener(FabClickListener(context))
        // displayedChild is set from tab.index, so the flipper's child order must match ProfileTab
        // indices.
        viewFlipper.addView(recyclerView)
        // force is needed because currentTab already equals MAGAZINES; without it nothing would be
        // applied. Since the tab does not change, no usage event is logged.
        switchTabOf(this, ProfileTab.MAGAZINES, true)
        if (AccountHelper.isAnonymous()) {
            val anonymousEduViewStub = findViewById(R.id.profile_page_anonymous_edu) as ViewStub
            val anonymousEduView = anonymousEduViewStub.inflate()
            val anonymousSignupButton = anonymousEduView.findViewById<View>(R.id.profile_anonymous_signup_button)
            anonymousSignupButton.setOnClickListener(SignupClickListener(this))
            this@ProfilePageView.anonymousEduView = anonymousEduView
        }
        metricBar.setOnMetricClickListener(MetricClickListener(this, context))
    }

    override val view: ProfilePageView = this

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each subscription is bound to this view and is created again on every attach.
        OnboardingUtil.userChanges.events().observeOnMain().doOnNext(UserChangeConsumer(this)).bindTo(this).subscribe()
        User.eventBus.events().observeOnMain().doOnNext(FollowEventConsumer(this)).bindTo(this).subscribe()
        FlipboardManager.instance.user.messageBus
                .eventsFor(User.Message.MAGAZINES_CHANGED, User.Message.METRICS_CHANGED, User.Message.COMMUNITY_GROUP_UPDATED)
                .bindTo(this).observeOnMain().doOnNext(UserEventConsumer(this)).subscribe()
        UserDataCache.eventBus.events().bindTo(this).observeOnMain().doOnNext(UserDataChangeConsumer(this)).subscribe()
    }

    /**
     * Logs the enter event with its origin, then reloads all page content.
     */
    override fun onPageEntered(navFrom: String?) {
        val event = UsageEvent.create(UsageEvent.EventAction.enter, UsageEvent.EventCategory.profile)
        event.set(UsageEvent.CommonEventData.nav_from, navFrom)
        event.submit()
        loadMagazinePosts()
    }

    override fun onPageExited() {
    }

    /**
     * Scrolls only the visible tab's list; other tabs do nothing.
     */
    fun scrollToTop() {
        when (currentTab) {
            ProfileTab.MAGAZINES -> gridAdapter.scrollToTop()
            ProfileTab.GROUPS -> {
                groupSectionAdapter?.scrollToTop()
            }
            else -> {
            }
        }
    }

    /**
     * Read-only users get no magazine load. The user's magazine lists are read before the fetch.
     * If the fetch fails, doOnComplete never runs, so MagazineGridFiller is not called and the
     * grid is left as it was.
     */
    private fun loadMagazines(magazinesUrl: String?) {
        if (FlipboardManager.instance.user.isReadOnly) {
            return
        }
        val magazines = FlipboardManager.instance.user.magazines
        val contributorMagazines = FlipboardManager.instance.user.contributorMagazines
        // A shared mutable holder, so FetchedBoardsConsumer can hand its result to
        // MagazineGridFiller within the same chain.
        val fetchedBoards = Ref.ObjectRef<List<Section>>()
        // Starts empty, so MagazineGridFiller receives an empty list when the fetch completes
        // without emitting.
        fetchedBoards.element = emptyList()
        FlipboardManager.instance.flap.fetchMagazines().subscribeOnIo().observeOnMain()
                .doOnNext(FetchedBoardsConsumer(fetchedBoards))
                .doOnComplete(MagazineGridFiller(this, magazines, contributorMagazines, fetchedBoards, magazinesUrl))
                .subscribe(ObserverAdapter())
    }

    private fun loadMagazinePosts() {
        // Built from the user's uid; for a uid of 123 this gives "flipboard-_posts_:m:123-0".
        val postsSectionId = "flipboard-_posts_:m:" + FlipboardManager.instance.user.uid + "-0"
        FlipboardManager.instance.updateSections(listOf(postsSectionId), PostsCallback(this))

        // Magazines with no url and then groups are requested on every page entry.
        loadMagazines(null)
        loadGroups()
    }

    private fun loadGroups() {
        // GroupsCallback handles each result on the main thread.
        FlipboardManager.instance.flap.fetchGroups().observeOnMain().doOnNext(GroupsCallback(this)).subscribe(ObserverAdapter())
    }

    /**
     * Returns true when the tab state was applied. Switching from MAGAZINES to GROUPS logs the
     * GROUPS usage type and hides the button; reselecting the same tab with force reapplies it
     * without logging.
     */
    private fun selectTab(tab: ProfileTab, force: Boolean = false): Boolean {
        if (force || currentTab !== tab) {
            if (tab !== currentTab) {
                UsageEvent.create(tab.usageType, UsageEvent.EventCategory.profile).submit()
            }
            currentTab = tab
            // The create button shows only on the magazines tab, and never for read-only users.
            createMagazineFab.visibility = if (tab === ProfileTab.MAGAZINES && !FlipboardManager.instance.user.isReadOnly) View.VISIBLE else View.GONE
            metricBar.setSelectedMetric(tab.metricType)
            viewFlipper.displayedChild = tab.index
            return true
        }
        return false
    }

    /**
     * Opens magazine items with ActivityUtil and section items with SectionLauncher, both with
     * "profile" as origin; any other item type is ignored.
     */
    private inner class GridItemClickListener : GridAdapter.GridItemListener {

        override fun onItemClicked(magazineGridItem: GridItem) {
            if (magazineGridItem is GridItem.MagazineItem) {
                ActivityUtil.openMagazine(context, magazineGridItem.magazine, "profile")
            } else if (magazineGridItem is GridItem.SectionItem) {
                val section = magazineGridItem.section
                val launcher = SectionLauncher.from(section)
                launcher.open(context, "profile")
            }
        }
    }

    /**
     * Gives the separate helper classes access to private members and loaders.
     */
    companion object {
        fun reloadGroupsOf(profilePageView: ProfilePageView) {
            profilePageView.loadGroups()
        }

        fun loadMagazinesOf(profilePageView: ProfilePageView, url: String?) {
            profilePageView.loadMagazines(url)
        }

        fun reloadPostsOf(profilePageView: ProfilePageView) {
            profilePageView.loadMagazinePosts()
        }

        fun switchTabOf(profilePageView: ProfilePageView, tab: ProfileTab, force: Boolean): Boolean {
            return profilePageView.selectTab(tab, force)
        }

        fun getMetricBarOf(profilePageView: ProfilePageView): MetricBar {
            return profilePageView.metricBar
        }

        fun getFollowersCountTextOf(profilePageView: ProfilePageView): String {
            return profilePageView.followersCountFormat
        }

        fun getPreferencesOf(profilePageView: ProfilePageView): SharedPreferences {
            return profilePageView.preferences
        }

        fun getViewFlipperOf(profilePageView: ProfilePageView): ViewFlipper {
            return profilePageView.viewFlipper
        }

        fun getGridAdapterOf(profilePageView: ProfilePageView): GridAdapter {
            return profilePageView.gridAdapter
        }

        fun getAnonymousEduViewOf(profilePageView: ProfilePageView): View? {
            return profilePageView.anonymousEduView
        }

        fun setAnonymousEduView(profilePageView: ProfilePageView, view: View?) {
            profilePageView.anonymousEduView = view
        }

        fun getGroupSectionAdapterOf(profilePageView: ProfilePageView): SectionAdapter? {
            return profilePageView.groupSectionAdapter
        }

        fun setGroupSectionAdapter(profilePageView: ProfilePageView, sectionAdapter: SectionAdapter?) {
            profilePageView.groupSectionAdapter = sectionAdapter
        }
    }
}
