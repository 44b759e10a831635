/*
 * A drawer row for a folder with its count. Rows match by id, and a change in name, color or count
 * marks the contents changed.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.models

import dmytro.palamarchuk.diary.db.folder.Folder

class FolderDrawerItem(var id: Int, var name: String, var color: Int, var count: Int) : DrawerItem(FOLDER) {

    override fun areItemsTheSame(item: DrawerItem): Boolean {
        return item is FolderDrawerItem && item.id == id
    }

    override fun areContentsTheSame(item: DrawerItem): Boolean {
        return item is FolderDrawerItem && item.id == id && item.name == name && item.color == color && item.count == count
    }

    /**
     * The count is dropped, since Folder holds only id, name and color.
     */
    fun toFolder(): Folder {
        return Folder(id, name, color)
    }

}
