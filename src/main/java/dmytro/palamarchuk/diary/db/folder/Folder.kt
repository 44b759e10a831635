package dmytro.palamarchuk.diary.db.folder

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * MergeUtil resets id to 0 before insert, so the target database assigns a fresh one.
 */
@Entity
data class Folder(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var name: String = "",
    var color: Int = -1
)
