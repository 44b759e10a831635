/*
 * Room entity for the trackers table; name is required, while icon and unit may be null.
 */
package dmytro.palamarchuk.diary.db.tracker

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "trackers")
data class Tracker(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var name: String,
    var icon: String? = null,
    var unit: String? = null
)
