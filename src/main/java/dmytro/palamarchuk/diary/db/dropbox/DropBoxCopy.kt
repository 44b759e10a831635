/*
 * Room entity for one Dropbox copy: its time, path, size text and image count.
 */
package dmytro.palamarchuk.diary.db.dropbox

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DropBoxCopy(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    val time: Long,
    val path: String,
    val size: String,
    val numberOfImage: String
)
