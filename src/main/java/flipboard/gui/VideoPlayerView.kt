/*
 * Extends VideoView with three notifications. Taps arrive through the click listener. Once the
 * player is prepared, its buffering updates are stored and forwarded. A Runnable posted on the
 * view polls playback and reports each quarter reached, and it is removed when the view leaves the
 * window.
 */
package flipboard.gui

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.widget.VideoView

/** Plays a video: tells of taps, of each quarter of it reached, and of how much of it has loaded. */
class VideoPlayerView(context: Context, attrs: AttributeSet?) : VideoView(context, attrs), MediaPlayer.OnBufferingUpdateListener {

    interface ProgressListener { fun onProgress(percentComplete: Int) }

    interface TapListener { fun onTap() }

    interface BufferListener { fun onBufferUpdate(percentComplete: Int) }

    private var bufferListener: BufferListener? = null
    private var bufferPercentage = 0
    private var quartersReported = 0
    private var progressCheck: Runnable? = null

    init {
        // The MediaPlayer is first handed over in the prepared callback, so the buffering listener
        // is attached there.
        setOnPreparedListener { it.setOnBufferingUpdateListener(this) }
    }

    fun setTapListener(listener: TapListener) = setOnClickListener { listener.onTap() }

    /** Checks twice a second how far the video has played. */
    fun setProgressListener(listener: ProgressListener) {
        progressCheck = object : Runnable {
            override fun run() {
                // Worked case: a duration of 200000 ms at position 110000 gives 110000*4/200000 =
                // 2, so 25 and then 50 are reported once each. The cap of 4 means 100 is the most
                // ever reported, and a non-positive duration counts as 0.
                val quarters = if (duration > 0) minOf(4, currentPosition * 4 / duration) else 0
                while (quartersReported < quarters) listener.onProgress(++quartersReported * 25)
                // Reposts itself every 500 ms, so polling continues until onDetachedFromWindow
                // removes it.
                postDelayed(this, 500)
            }
        }.also { post(it) }
    }

    fun setBufferListener(listener: BufferListener) {
        bufferListener = listener
    }

    override fun onBufferingUpdate(player: MediaPlayer?, percent: Int) {
        bufferPercentage = percent
        bufferListener?.onBufferUpdate(percent)
    }

    override fun getBufferPercentage() = bufferPercentage

    override fun onDetachedFromWindow() {
        removeCallbacks(progressCheck)
        super.onDetachedFromWindow()
    }
}
