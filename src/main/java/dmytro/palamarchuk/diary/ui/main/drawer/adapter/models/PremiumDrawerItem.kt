/*
 * A data-free premium row. Every PremiumDrawerItem matches any other in identity and contents.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.models

class PremiumDrawerItem : DrawerItem(PREMIUM) {

    override fun areItemsTheSame(item: DrawerItem): Boolean {
        return item is PremiumDrawerItem
    }

    override fun areContentsTheSame(item: DrawerItem): Boolean {
        return item is PremiumDrawerItem
    }

}
