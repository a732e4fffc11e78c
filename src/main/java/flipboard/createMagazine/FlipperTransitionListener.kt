/*
 * Back-press handler for the source setup screen that returns the magazine flow to source
 * selection. It sets fade animations on the activity's flipper, removes the source's view,
 * restores the next button's label and enabled state, and shows the SourceSelection step.
 */
package flipboard.createMagazine

import android.view.animation.AnimationUtils
import core.R
import core.sources.SourcePresenter
import flipboard.activities.ActivityLogger

/**
 * Back handler that removes the source view from the flipper and returns to source selection.
 */
internal class FlipperTransitionListener(
    private val activity: CreateCustomMagazineActivity,
    private val source: SourcePresenter
) :
    ActivityLogger.BackPressListener {
    override fun onBackPressed(): Boolean {
        activity.flipper.run {
            // The fade animations are set before removeView so that the removal itself uses them.
            inAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in)
            outAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_out)
            removeView(source.view)
        }
        activity.nextButton.setText(R.string.next_button)
        activity.setNextButtonEnabled(true)
        activity.showStep(CreateCustomMagazineActivity.Step.SourceSelection())
        return true
    }
}
