/*
 * Link row tying a tracker to an event with a value, plus its own copy of name, icon and unit.
 */
package dmytro.palamarchuk.diary.db.tracker

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "events_trackers")
data class TrackerToEvent(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var trackerId: Int = 0,
    var eventId: Int = 0,
    var value: Float = 0.0f,
    var name: String = "",
    var icon: String = "",
    var unit: String? = null
)
