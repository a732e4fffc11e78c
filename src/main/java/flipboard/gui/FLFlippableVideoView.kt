package flipboard.gui

import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView
import common.toolbox.ActivityLifecycle
import io.reactivex.subjects.PublishSubject

/** A video in a page: tells of its errors and buffering, and plays and pauses with its activity. */
class FLFlippableVideoView(context: Context, attrs: AttributeSet?) : VideoView(context, attrs) {

    enum class State { Error, Buffering, Buffered }

    class StateEvent(@JvmField val state: State)

    @JvmField
    val events: PublishSubject<StateEvent> = PublishSubject.create()

    /** -1 once playing failed: the video does not start again. */
    @JvmField
    var currentState = 0
    /**
     * True at first, so the first resume plays even when onlyIfWasPlaying is set.
     */
    private var playOnResume = true

    init {
        setOnErrorListener(VideoErrorListener(this))
        setOnInfoListener(VideoInfoListener(this))
        // The context must be a LifecycleOwner, or this cast throws.
        ActivityLifecycle.events(context as LifecycleOwner).subscribe(FlippableVideoCallback(this))
    }

    /** Plays (on), unless it failed or, when [onlyIfWasPlaying], it had ended before the pause. */
    fun resumePlayback(onlyIfWasPlaying: Boolean) {
        if (currentState != -1 && (playOnResume || !onlyIfWasPlaying)) start()
    }

    fun pausePlayback() {
        // Recorded before pausing, so a video that had stopped is not started again by
        // resumePlayback(true).
        playOnResume = isPlaying
        pause()
    }
}
