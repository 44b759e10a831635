/*
 * Lets drawer holders navigate either by destination id or by NavDirections.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter

import androidx.navigation.NavDirections

interface NavigatorCallback {
    fun navigate(id: Int)
    fun navigate(nav: NavDirections)
}
