package dmytro.palamarchuk.diary.db.tag

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Each row links one tag to one event. Its own generated id lets one pair occupy several rows.
 */
@Entity(tableName = "events_tags")
data class TagToEvent(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var tagId: Int = 0,
    var eventId: Int = 0
)
