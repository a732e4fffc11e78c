/*
 * Drives a ViewFlipper through three steps: the source list, one source's sections, and the title.
 * Sources come from the server into a SourcePicker, and picking a source adds its view to the
 * flipper and moves to its configuration step. showStep records the step, swaps the back-press
 * listener and shows the matching child. The Next button moves from the source list to the title
 * step, and from there it creates the magazine with the picked sources, adds it to the user and
 * closes the screen.
 */
package flipboard.createMagazine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ScrollView
import android.widget.ViewFlipper
import core.R
import core.sources.SourcePicker
import core.sources.SourcePresenter
import core.util.observeOnMain
import core.util.subscribeOnIo
import flipboard.activities.ActivityLogger
import flipboard.gui.IconButton
import flipboard.gui.board.SubmitRequestHandler
import flipboard.service.FlipboardManager

/**
 * Makes a magazine of sources in steps: tick the sources (a source can be narrowed to one of its
 * sections), then name the magazine and create it on the server.
 */
class CreateCustomMagazineActivity : ActivityLogger(), SubmitRequestHandler.Owner {
    sealed class Step {
        class SourceSelection : Step()
        class SourceConfiguration(val source: SourcePresenter) : Step()
        class Confirm : Step()
    }

    lateinit var flipper: ViewFlipper
    lateinit var nextButton: IconButton
    private lateinit var titleField: EditText
    /**
     * The current step; showStep is the only place that changes it.
     */
    private var step: Step = Step.SourceSelection()
    private var stepBackListener: BackPressListener? = null
    /**
     * Remote ids of the ticked sources, replaced whole by updateSelectedSources and sent when the
     * magazine is created.
     */
    private var selectedSources = emptyList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.create_custom_magazine)
        flipper = findViewById(R.id.create_magazine_flipper)
        nextButton = findViewById(R.id.create_magazine_next_button)
        titleField = findViewById(R.id.create_magazine_title)
        titleField.setText(intent.getStringExtra(EXTRA_TITLE))
        nextButton.setOnClickListener { onNext() }
        // On failure the picker never appears and a retry message is shown.
        FlipboardManager.instance.flap.fetchSources().subscribeOnIo().observeOnMain().subscribe({ sources ->
            findViewById<ScrollView>(R.id.create_magazine_sources)
                    .addView(SourcePicker(this, sources, SourcesChangedHandler(this), SourceSelectedHandler(this)).view)
        }, { getToastManager().showMessage(getString(R.string.please_try_again_later)) })
    }

    fun setNextButtonEnabled(enabled: Boolean) {
        nextButton.isEnabled = enabled
    }

    fun updateSelectedSources(remoteIds: List<String>) {
        selectedSources = remoteIds
    }

    /** Shows the step's view; back presses go to the step's listener while it shows. */
    fun showStep(step: Step) {
        this.step = step
        // Removing the previous step's listener first keeps at most one registered; the
        // source-list step registers none.
        stepBackListener?.let { removeBackPressListener(it) }
        stepBackListener = when (step) {
            is Step.SourceSelection -> null
            is Step.SourceConfiguration -> FlipperTransitionListener(this, step.source)
            is Step.Confirm -> ConfirmActionHandler(this)
        }?.also { addBackPressListener(it) }
        // Child 0 is the source list; the other two steps look up the position of their own view
        // in the flipper.
        flipper.displayedChild = when (step) {
            is Step.SourceSelection -> 0
            is Step.SourceConfiguration -> flipper.indexOfChild(step.source.view)
            is Step.Confirm -> flipper.indexOfChild(titleField)
        }
    }

    /** Slides in the source's sections to pick one of. */
    fun onSourceSelected(source: SourcePresenter) {
        source.onSectionSelected = SectionSelectedHandler(this, source)
        flipper.inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_end)
        flipper.outAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_start)
        flipper.addView(source.view)
        nextButton.setText(R.string.pick_a_section)
        // Next is disabled on entering this step, with its label asking for a section.
        setNextButtonEnabled(false)
        showStep(Step.SourceConfiguration(source))
    }

    /** Goes back one step: from a source's sections or from naming the magazine to the source list. */
    fun navigateBack() {
        if (step is Step.SourceConfiguration) {
            // Leaving a source's sections is handed to that step's back listener.
            stepBackListener?.onBackPressed()
        } else {
            nextButton.setText(R.string.next_button)
            showStep(Step.SourceSelection())
        }
    }

    private fun onNext() {
        // From the source list, Next only moves to the title step; from any other step it creates
        // the magazine.
        if (step is Step.SourceSelection) {
            nextButton.setText(R.string.create_button)
            showStep(Step.Confirm())
            return
        }
        val title = titleField.text.toString().trim()
        // An empty or blank title stops here with an error on the field; for example, "  " trims
        // to empty.
        if (title.isEmpty()) {
            titleField.error = getString(R.string.magazine_title_hint)
            return
        }
        val request = FlipboardManager.instance.flap.createMagazine(title, selectedSources).subscribeOnIo().observeOnMain()
        // The creating message goes to the handler along with the request; on success the new
        // magazine is added to the user before the screen finishes.
        SubmitRequestHandler(this).submit(request, getString(R.string.creating_magazine)).subscribe({
            FlipboardManager.instance.user.addMagazine(it)
            finish()
        }, {
            getToastManager().showMessage(getString(R.string.please_try_again_later))
        })
    }

    override fun actionButton() = nextButton

    companion object {
        const val EXTRA_TITLE = "title"

        fun createIntent(context: Context, title: String): Intent =
                Intent(context, CreateCustomMagazineActivity::class.java).putExtra(EXTRA_TITLE, title)
    }
}
