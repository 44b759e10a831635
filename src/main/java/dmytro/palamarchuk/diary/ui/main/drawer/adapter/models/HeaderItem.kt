/*
 * A data-free header row, so any two HeaderItem instances count as identical.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.models

class HeaderItem : DrawerItem(HEADER) {

    override fun areItemsTheSame(item: DrawerItem): Boolean {
        return item is HeaderItem
    }

    override fun areContentsTheSame(item: DrawerItem): Boolean {
        return item is HeaderItem
    }

}
