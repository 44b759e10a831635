package dmytro.palamarchuk.diary.db.event

/**
 * time is the event's time in milliseconds, as DrawerCalendarManager reads it.
 */
data class EventFolder(
    var time: Long = 0L,
    var color: Int
)
