package dmytro.palamarchuk.diary.db.event

/**
 * time holds the day number computed in EventDao, not a timestamp.
 */
data class EventFolder(
    var time: Long = 0L,
    var color: Int
)
