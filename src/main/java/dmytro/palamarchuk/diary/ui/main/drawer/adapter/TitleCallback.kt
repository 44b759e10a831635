/*
 * Adds the section title actions, collapse and sort, to navigation.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter

interface TitleCallback: NavigatorCallback {
    fun collapse(titleId: Int)
    fun sort(titleId: Int, sortType: Int)
}
