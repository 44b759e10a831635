package dmytro.palamarchuk.diary.ui.main.drawer.adapter.models

import androidx.room.Ignore
import dmytro.palamarchuk.diary.db.tag.Tag

/**
 * Equality is by id alone, so a tag chosen as a filter still matches its drawer row after its
 * count or name changes.
 */
data class TagDrawerItem(var id: Int, var name: String, var count: Int) : DrawerItem(TAG) {

    override fun equals(other: Any?) = other is TagDrawerItem && other.id == id
    override fun hashCode() = id

    @Ignore
    var checked = false
    /**
     * While true, areContentsTheSame always returns false, forcing the row to rebind.
     */
    @Ignore
    var update = false

    override fun areItemsTheSame(item: DrawerItem): Boolean {
        return item is TagDrawerItem && item.id == id
    }

    override fun areContentsTheSame(item: DrawerItem): Boolean {
        return item is TagDrawerItem && item.id == id && item.name == name &&
                item.count == count && item.checked == checked && !update
    }

    fun toTag(): Tag {
        return Tag(id, name)
    }

}
