/*
 * Room table of named places and coordinates; id 0 is generated on insert.
 */
package dmytro.palamarchuk.diary.db.place

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Place(
    @PrimaryKey(autoGenerate = true) var id:Int = 0,
    var name: String = "",
    var latitude:Double = 0.0,
    var longitude:Double = 0.0
)
