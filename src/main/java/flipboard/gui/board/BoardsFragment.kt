/*
 * Fragment showing two lists, the recommended boards and the user's sections, and creating a board
 * from the topics picked in the topic picker. The recommended-boards request is flat-mapped
 * through BoardsFetcher, and the results are delivered on the main thread to BoardsConsumer. The
 * two share one Ref of sections. The create button is enabled only while the picker reports
 * selected topics. The back-press listener is registered in onCreateView and removed in
 * onDestroyView. BoardsActivity hosts the fragment full-screen.
 */
package flipboard.gui.board

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import core.util.observeOnMain
import core.util.subscribeOnIo
import flipboard.activities.ActivityLogger
import flipboard.activities.BaseFragment
import flipboard.app.R
import flipboard.gui.BoardCreator
import flipboard.gui.BoardPresenter
import flipboard.gui.Toaster
import flipboard.gui.section.SectionLauncher
import flipboard.model.TopicInfo
import flipboard.model.flapresponse.RecommendedBoards
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.util.bindTo
import kotlin.jvm.internal.Ref

/** The recommended boards, the user's sections, and the topic search and picker whose picked topics make a board. */
class BoardsFragment : BaseFragment(), BoardPresenter, TopicPickerCloud.OnSelectedTopicsChangedListener {
    lateinit var searchField: EditText
    private lateinit var topicSearch: TopicSearchController
    private val backPressListener = BackPressClearListener(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.boards_screen, container, false)
        topicSearch = TopicSearchController(hostActivity, view)
        // The field belongs to the search controller, and isSearchEmpty reads it from there.
        searchField = topicSearch.searchField
        topicSearch.topicPicker.onSelectedTopicsChangedListener = this
        view.findViewById<View>(R.id.boards_create).setOnClickListener { createBoard() }
        // Paired with the removal in onDestroyView, so a destroyed view no longer receives back
        // presses.
        hostActivity.addBackPressListener(backPressListener)
        val sectionsRef = Ref.ObjectRef<List<Section>>()
        // Loading runs on the io scheduler and is observed on main. Any error is shown as a toast
        // with its message.
        FlipboardManager.instance.flap.getRecommendedBoards().flatMap(BoardsFetcher(sectionsRef)).subscribeOnIo().observeOnMain()
                .bindTo(view).doOnNext(BoardsConsumer(this, sectionsRef)).subscribe({}, { Toaster.showError(activity, it.message) })
        return view
    }

    override fun onDestroyView() {
        hostActivity.removeBackPressListener(backPressListener)
        super.onDestroyView()
    }

    fun isSearchEmpty() = searchField.text.isEmpty()

    fun showRecommendedBoards(recommendedBoards: RecommendedBoards) = show(R.id.boards_recommended, recommendedBoards.boards, true)

    fun showSections(sections: List<Section>) = show(R.id.boards_sections, sections, true)

    /**
     * Unlike showSections, this appends the single new board to the sections list and does not
     * clear the list first.
     */
    override fun showBoard(board: Section) = show(R.id.boards_sections, listOf(board), false)

    override fun onSelectedTopicsChanged(selectedTopics: List<TopicInfo>, topic: TopicInfo, isSelected: Boolean) {
        // Runs on every pick or unpick, so the create button tracks whether any topic is currently
        // selected.
        view!!.findViewById<View>(R.id.boards_create).isEnabled = selectedTopics.isNotEmpty()
    }

    private fun createBoard() {
        // Returns without a request when there is no picker list. The first selected topic goes to
        // BoardCreator along with the response.
        val topics = topicSearch.topicPicker.topicPickerList?.getSelectedTopics() ?: return
        FlipboardManager.instance.flap.createBoard(topics.map(TopicRemoteIdFunction)).flatMap(BoardCreator(this, topics[0]))
                .subscribeOnIo().observeOnMain().subscribe({}, { Toaster.showError(activity, it.message) })
    }

    /** Lists the sections' titles in the list of the id, each opening its section. */
    private fun show(listId: Int, sections: List<Section>, replace: Boolean) {
        val list = view!!.findViewById<ViewGroup>(listId)
        // When replace is true, the list is cleared first, so reloading the list does not
        // duplicate rows.
        if (replace) {
            list.removeAllViews()
        }
        for (section in sections) {
            list.addView(TextView(context).apply {
                text = section.title
                // Each row opens its own section, with "boards" as the navigation source.
                setOnClickListener { SectionLauncher.from(section).open(context, "boards") }
            })
        }
    }

    class BoardsActivity : ActivityLogger() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The fragment is added only on first creation. After a recreate, the fragment manager
            // restores the existing fragment, and adding another would stack a second copy.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction().add(android.R.id.content, BoardsFragment()).commitNow()
            }
        }
    }
}
