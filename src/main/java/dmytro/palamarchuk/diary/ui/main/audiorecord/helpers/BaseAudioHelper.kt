/*
 * Gives subclasses a self-rescheduling one-second tick on a Handler. Each tick reports the count
 * through showTime and stops once isActive turns false. Subclasses call startTimer after starting
 * and stopTimer when releasing.
 */
package dmytro.palamarchuk.diary.ui.main.audiorecord.helpers

import android.os.Handler

abstract class BaseAudioHelper {
    private val handler = Handler()
    private var seconds = 0
    private var runnable: Runnable = object : Runnable {
        override fun run() {
            // Because of this check, releasing the resource is enough to end the loop.
            if (!isActive())
                return
            showTime(seconds)
            seconds++

            handler.postDelayed(this, 1000)
        }
    }

    protected fun startTimer() {
        handler.post(runnable)
    }

    protected fun stopTimer() {
        seconds = 0
        handler.removeCallbacks(runnable)
    }

    protected fun updateTimer() {
        showTime(seconds)
    }

    abstract fun destroy()
    abstract fun isActive(): Boolean
    abstract fun showTime(seconds: Int)
}
