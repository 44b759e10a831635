/*
 * Lets the adapter toggle and query event selection by id.
 */
package dmytro.palamarchuk.diary.ui.main.events

interface MultiSelectCallback {
    fun select(id: Int): Boolean
    fun isSelected(id: Int): Boolean
}
