package dmytro.palamarchuk.diary.ui.main.drawer.adapter.models

import androidx.room.Ignore
import dmytro.palamarchuk.diary.db.tag.Tag

/**
 * Data-class equality covers only id, name and count, not checked or update.
 */
data class TagDrawerItem(var id: Int, var name: String, var count: Int) : DrawerItem(TAG) {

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
