/*
 * Runs processing on a background coroutine for the newest value passed to add and hands each
 * result to callback on the main thread.
 */
package dmytro.palamarchuk.diary.common

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChannelProcessor<T, E>(val processing: (T) -> E, val callback: (E) -> Unit) {
    /**
     * Conflated, so values added while one is still processing collapse to the latest.
     */
    internal val channel = Channel<T>(Channel.CONFLATED)

    init {
        GlobalScope.launch(Dispatchers.Default) {
            for (el in channel) {
                val res = processing(el)
                withContext(Dispatchers.Main) {
                    callback(res)
                }
            }
        }
    }

    fun add(el: T) {
        GlobalScope.launch(Dispatchers.Main) {
            channel.send(el)
        }
    }

}
