/*
 * Processes the newest value passed to add on a background coroutine and posts each non-null
 * result to the given LiveData.
 */
package dmytro.palamarchuk.diary.common

import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class ChannelLoaderProcessor<T, E>(
    private val liveData: MutableLiveData<E>,
    val processing: (T) -> E?
) {
    /**
     * Conflated: values sent while one is processing replace each other, so only the last one is
     * processed next.
     */
    private val channel = Channel<T>(Channel.CONFLATED)

    init {
        GlobalScope.launch(Dispatchers.Default) {
            for (el in channel) {
                val res = processing(el)
                res?.also { liveData.postValue(it) }
            }
        }
    }

    fun add(el: T) {
        GlobalScope.launch(Dispatchers.Main) {
            channel.send(el)
        }
    }

}
