/*
 * A data-free app-status row, so any two AppStatusDrawerItem instances match in both identity and
 * contents.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.models

class AppStatusDrawerItem : DrawerItem(APP_STATUS) {

    override fun areItemsTheSame(item: DrawerItem): Boolean {
        return item is AppStatusDrawerItem
    }

    override fun areContentsTheSame(item: DrawerItem): Boolean {
        return item is AppStatusDrawerItem
    }

}
