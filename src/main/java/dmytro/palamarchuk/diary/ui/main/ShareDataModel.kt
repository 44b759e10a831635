/*
 * Holds values that screens share: a LiveData slot that one screen fills or creates and another
 * observes, a list of selected tag ids, and a scroll-to-top flag. Each create call replaces the
 * slot, and clearing it removes the observer, resets the value to null and drops the slot.
 */
package dmytro.palamarchuk.diary.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

class ShareDataModel : ViewModel() {
    var shareLiveData: MutableLiveData<Any>? = null
    var scrollToFirst = false
    var selectedTags: ArrayList<Int>? = null

    fun clearShareLiveData(dataObserver: Observer<Any>) {
        removeObserver(dataObserver)
        shareLiveData = null
    }

    fun removeObserver(dataObserver: Observer<Any>) {
        shareLiveData?.removeObserver(dataObserver)
        // Resetting the value keeps a later observer of the same slot from receiving the old item.
        shareLiveData?.value = null
    }

    fun createLiveDataAndSet(item: Any) {
        shareLiveData = MutableLiveData()
        shareLiveData?.value = item
    }

    fun createShareLiveData(): LiveData<Any> {
        shareLiveData = MutableLiveData()
        return shareLiveData!!
    }

    /**
     * Reads and resets the flag, so only the first call after it is set returns true.
     */
    fun ifScrollToFirst():Boolean {
        val result = scrollToFirst
        if(scrollToFirst)
            scrollToFirst = false
        return result
    }
}
