/*
 * Integer codes for name or count order, ascending or descending.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.models

object SortType {

    const val NAME_ASC = 1
    const val NAME_DEC = 2
    const val COUNT_ASC = 3
    const val COUNT_DEC = 4

}
