package dmytro.palamarchuk.diary.ui.main.events.event.edit

import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.TagDrawerItem
import java.util.ArrayList
import java.util.HashSet

fun EditEventModel.loadTags(sortedTags: HashSet<TagDrawerItem>): ArrayList<Any> {
    val arrayList = arrayListOf<Any>()
    // Order follows HashSet iteration, so it is unspecified. An empty set gives an empty list.
    sortedTags.forEach {
        arrayList.add(it.toTag())
    }
    return arrayList
}
