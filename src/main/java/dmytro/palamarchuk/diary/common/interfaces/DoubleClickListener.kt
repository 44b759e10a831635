package dmytro.palamarchuk.diary.common.interfaces

import android.os.Handler
import android.view.View
import java.util.Timer
import java.util.TimerTask

/**
 * An implementation of {@link View.OnClickListener} listening for double clicks
 */
abstract class DoubleClickListener : View.OnClickListener {

    companion object {
        private const val DOUBLE_CLICK_TIME_DELTA: Long = 300
    }

    internal var lastClickTime = 0L
    private val DELAY = 400
    private var timer: Timer? = null

    /**
     * Implementation of the {@link View.OnClickListener#onClick(View)} callback
     */
    override fun onClick(v: View) {
        // A second click within the time delta counts as a double click
        val clickTime = System.currentTimeMillis()

        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
           processDoubleClickEvent(v)
        }
        else {
            processSingleClickEvent(v)
        }
        // Updated after a double click too, so a third click within 300 ms counts as another
        // double click.
        lastClickTime = clickTime
    }

    fun processDoubleClickEvent(v: View) {
        timer?.let {
            // Cancels the first click's pending single-click task: with a 300 ms window and a 400
            // ms delay, a second click at 200 ms arrives before that task runs.
            it.cancel()
            it.purge()
        }

        onDoubleClick(v)
    }

    fun processSingleClickEvent(v: View) {
        // Otherwise, wait for the second click until double tap timeout is exceeded
        val handler = Handler()
        val runnable = Runnable { onSingleClick(v) }
        val singleClickTimer = Timer()

        val timerTask = object : TimerTask() {
            override fun run() {
                // Timer runs this on its own thread; posting through the Handler, created on the
                // thread that called onClick, runs onSingleClick back on that thread.
                handler.post(runnable)
                singleClickTimer.cancel()
            }
        }

        timer = singleClickTimer

        // Schedule the single click execution
        timer?.schedule(timerTask, DELAY.toLong())
    }

    /**
     * Called when a single click event has been triggered
     *
     * @param v Clicked view
     */
    abstract fun onSingleClick(v: View)

    /**
     * Called when a double click event has been triggered
     *
     * @param v Clicked view
     */
    abstract fun onDoubleClick(v: View)
}
