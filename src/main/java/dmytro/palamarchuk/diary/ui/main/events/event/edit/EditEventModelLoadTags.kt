/*
 * Converts a set of tag drawer items into a list of Tag objects.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import dmytro.palamarchuk.diary.db.tag.Tag
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.TagDrawerItem
import java.util.ArrayList
import java.util.HashSet

/**
 * The list follows the HashSet's iteration order, not the order items were added; an empty set
 * gives an empty list.
 */
fun EditEventModel.loadTags(sortedTags: HashSet<TagDrawerItem>): ArrayList<Tag> {
    val arrayList = arrayListOf<Tag>()
    sortedTags.forEach {
        arrayList.add(it.toTag())
    }
    return arrayList
}
