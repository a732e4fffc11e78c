package flipboard.gui.board

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import core.util.Observer
import core.util.observeOnMain
import core.util.rx.ObserverAdapter
import core.util.subscribeOnIo
import flipboard.activities.CreateAccountActivity
import flipboard.activities.SettingsActivity
import flipboard.app.R
import flipboard.createMagazine.CreateCustomMagazineActivity
import flipboard.gui.MetricBar
import flipboard.gui.dialog.FLAlertDialog
import flipboard.gui.section.SectionLauncher
import flipboard.gui.section.grid.GridAdapter
import flipboard.gui.section.grid.GridItem
import flipboard.gui.section.grid.SectionAdapter
import flipboard.model.Magazine
import flipboard.model.Metric
import flipboard.service.FlipboardManager
import flipboard.service.Section
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

// The listeners and callbacks of the profile page. People and profiles open as sections of the server.

private fun openSection(context: Context, sectionId: String, title: String?) =
        SectionLauncher.from(Section(sectionId, title)).open(context, "profile")

/** Opens the user's profile. */
internal class ProfileClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View) = FlipboardManager.instance.user.let {
        // The section id is built from the uid, e.g. "flipboard/user/123". The title is the
        // flipboard account's name, or null without one.
        openSection(context, "flipboard/user/${it.uid}", it.getAccount("flipboard")?.name)
    }
}

/** Opens the people who follow the user. */
internal class FollowersClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View) =
            openSection(context, "flipboard/followers/${FlipboardManager.instance.user.uid}", context.getString(R.string.followers))
}

/** Opens the settings screen. */
internal class HeaderSettingsClickListener(private val page: ProfilePageView) : View.OnClickListener {
    override fun onClick(v: View) = page.context.startActivity(Intent(page.context, SettingsActivity::class.java))
}

/** Opens people the user may want to follow. */
internal class FindFriendsClickListener(private val page: ProfilePageView) : View.OnClickListener {
    override fun onClick(v: View) = openSection(page.context, "flipboard/findfriends", page.context.getString(R.string.find_friends))
}

/** Asks for a title and makes a new magazine of it, or goes on to pick the magazine's sources. */
internal class FabClickListener(private val context: Context) : View.OnClickListener {
    /**
     * The field is read when a button is tapped, not when the dialog opens.
     */
    override fun onClick(v: View) {
        val titleField = EditText(context)
        titleField.setHint(R.string.magazine_title_hint)
        FLAlertDialog.Builder(context)
                .setTitle(R.string.create_magazine)
                .setView(titleField)
                .setPositiveButton(R.string.create_button) { _, _ -> create(titleField.text.toString().trim()) }
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton(R.string.add_sources_button) { _, _ -> context.startActivity(CreateCustomMagazineActivity.createIntent(context, titleField.text.toString().trim())) }
                .show()
    }

    private fun create(title: String) {
        // The title was trimmed, so a title of spaces alone creates nothing.
        if (title.isEmpty()) return
        // The created magazine is added to the user's magazines on the main thread.
        FlipboardManager.instance.flap.createMagazine(title).subscribeOnIo().observeOnMain()
                .doOnNext { FlipboardManager.instance.user.addMagazine(it) }
                .subscribe(ObserverAdapter())
    }
}

/** Starts sign-up. */
internal class SignupClickListener(private val page: ProfilePageView) : View.OnClickListener {
    override fun onClick(v: View) = page.context.startActivity(CreateAccountActivity.createIntent(page.context, "profile"))
}

/** The metric of a tab switches to the tab; the flips count opens the user's flips. */
internal class MetricClickListener(private val page: ProfilePageView, private val context: Context) : MetricBar.OnMetricClickListener {
    override fun onMetricClicked(metric: Metric) {
        // A metric whose type matches a tab switches to that tab. Of the others, only "articles"
        // does anything: it opens the user's flips.
        val tab = ProfileTab.values().firstOrNull { it.metricType == metric.type }
        if (tab != null) {
            ProfilePageView.switchTabOf(page, tab, false)
        } else if (metric.type == "articles") {
            // For example, uid 123 gives "flipboard-_posts_:m:123-0".
            openSection(context, "flipboard-_posts_:m:${FlipboardManager.instance.user.uid}-0", context.getString(R.string.metric_articles))
        }
    }
}

/** Taps on the metric bar before the page is ready for them do nothing. */
internal object MetricBarNoOp : MetricBar.OnMetricClickListener {
    override fun onMetricClicked(metric: Metric) = Unit
}

/** The magazine count follows the grid. */
internal class GridAdapterCallback(private val page: ProfilePageView) : GridAdapter.Callback {
    /**
     * magazineCount is set from the grid's item count each time that count changes.
     */
    override fun onItemCountChanged(count: Int) = ProfilePageView.getMetricBarOf(page).setMetricValue("magazineCount", count)
}

/** Keeps the fetched boards for [MagazineGridFiller]. */
internal class FetchedBoardsConsumer(private val boards: Ref.ObjectRef<List<Section>>) : Consumer<List<Section>> {
    override fun accept(sections: List<Section>) {
        // MagazineGridFiller reads this with no null check, so the boards must be stored before it
        // runs.
        boards.element = sections
    }
}

/** Fills the grid: the user's magazines, those the user contributes to, then the fetched boards. */
internal class MagazineGridFiller(
        private val page: ProfilePageView,
        private val magazines: List<Magazine>,
        private val contributorMagazines: List<Magazine>,
        private val boards: Ref.ObjectRef<List<Section>>,
        private val magazinesUrl: String?) : Action {
    /**
     * Own magazines come first, then those contributed to, then boards. For example, 2 + 1
     * magazines and 3 boards make 6 items.
     */
    override fun run() = ProfilePageView.getGridAdapterOf(page).setItems(
            (magazines + contributorMagazines).map { GridItem.MagazineItem(it) } + boards.element.map { GridItem.SectionItem(it) })
}

/** The user's flips: their count is the flips metric. */
internal class PostsCallback(private val page: ProfilePageView) : Observer<FlipboardManager, Section, Any?> {
    /**
     * Runs on the main thread, because it changes views.
     */
    override fun onEvent(manager: FlipboardManager, posts: Section, unused: Any?) = manager.runOnMainThread {
        // The count is saved under local_flip_count as well as shown, so it outlives the page.
        ProfilePageView.getPreferencesOf(page).edit().putInt("local_flip_count", posts.items.size).apply()
        ProfilePageView.getMetricBarOf(page).setMetricValue("articles", posts.items.size)
    }
}

/** Lists the user's groups on the groups tab, and counts them. */
internal class GroupsCallback(private val page: ProfilePageView) : Consumer<List<Section>> {
    override fun accept(groups: List<Section>) {
        // The groups list and its adapter are made on the first call and added to the flipper;
        // later calls reuse them.
        val adapter = ProfilePageView.getGroupSectionAdapterOf(page) ?: RecyclerView(page.context).let {
            ProfilePageView.getViewFlipperOf(page).addView(it)
            SectionAdapter(it, "profile").also { adapter -> ProfilePageView.setGroupSectionAdapter(page, adapter) }
        }
        adapter.setSections(groups)
        // The groups tab's count is the number of groups just listed.
        ProfilePageView.getMetricBarOf(page).setMetricValue(ProfileTab.GROUPS.metricType, groups.size)
    }
}

/** The user's data changed: the header and the magazines are shown anew. */
internal class UserDataChangeConsumer(private val page: ProfilePageView) : Consumer<List<Section>> {
    /**
     * The list passed in is not used: any change redraws the header and reloads the magazines.
     */
    override fun accept(following: List<Section>) {
        page.profileHeaderView.refresh(page.context)
        ProfilePageView.loadMagazinesOf(page, null)
    }
}
