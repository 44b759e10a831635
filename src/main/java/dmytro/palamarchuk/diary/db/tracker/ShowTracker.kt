/*
 * Result row of TrackerDao.getByEvent: one tracker's summed value with display fields.
 */
package dmytro.palamarchuk.diary.db.tracker

data class ShowTracker(
    val icon: String?,
    val name: String,
    val value: Float,
    val unit: String?
)
