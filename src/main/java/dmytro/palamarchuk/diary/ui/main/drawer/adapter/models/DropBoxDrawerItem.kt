/*
 * The Dropbox row is unique, so identity ignores its data.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.models

import dmytro.palamarchuk.diary.common.managers.dropbox.models.DbxStatus

class DropBoxDrawerItem(val dbxStatus: DbxStatus, val email: String?) : DrawerItem(DROP_BOX) {

    override fun areItemsTheSame(item: DrawerItem): Boolean {
        return item is DropBoxDrawerItem
    }

    override fun areContentsTheSame(item: DrawerItem): Boolean {
        // Contents differ when the status or email changes. A null email equals only another null.
        return item is DropBoxDrawerItem && dbxStatus == item.dbxStatus && email == item.email
    }

}
