/*
 * One cell of the 42-day grid; foldersSet holds that day's folder colors, or null if none.
 */
package dmytro.palamarchuk.diary.common.managers

data class DrawerDay(
    val dateNumber: Int,
    val timestamp: Long,
    val isCurrentMonth: Boolean,
    val isToday: Boolean,
    var isSelected: Boolean,
    val foldersSet: HashSet<Int>?
)
