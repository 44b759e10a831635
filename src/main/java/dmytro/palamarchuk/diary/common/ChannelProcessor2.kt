/*
 * Processes every added value in order on one background thread and, 100 ms after a processing
 * step ends, calls callback on the main thread with the stored result. Each queued task first
 * cancels any pending callback, so closely spaced adds usually end in a single callback.
 */
package dmytro.palamarchuk.diary.common

import android.os.Handler
import android.os.Looper

import dmytro.palamarchuk.diary.common.utils.LogUtil

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ChannelProcessor2<T, E>(val processing: (T) -> E, val callback: (E) -> Unit) {

    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Latest processing result, written on the executor thread and read by the main-thread
     * callback; both sides guard it with the handler lock.
     */
    private var result: E? = null
    private val runnable = Runnable {
        synchronized(handler) {
            result?.also {
                LogUtil.log("ChannelProcessor2: callback")
                callback(it)
            }
        }
    }
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun add(el: T) {
        LogUtil.log("ChannelProcessor2: add")
        executor.submit(Runnable {
            LogUtil.log("ChannelProcessor2: removeCallbacks")
            handler.removeCallbacks(runnable)
            synchronized(handler) {
                LogUtil.log("ChannelProcessor2: processing")
                result = processing(el)
            }
            LogUtil.log("ChannelProcessor2: postDelayed")
            handler.postDelayed(runnable, 100)
        })
    }

}
