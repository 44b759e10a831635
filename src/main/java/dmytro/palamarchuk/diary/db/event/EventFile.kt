/*
 * Room entity for one attachment of an event, typed as IMAGE or AUDIO, with an optional duration
 * and description; exist checks for its file under FileUtil's data path.
 */
package dmytro.palamarchuk.diary.db.event

import androidx.room.Entity
import androidx.room.PrimaryKey

import dmytro.palamarchuk.diary.common.utils.FileUtil

import java.io.File

@Entity
data class EventFile(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var eventId: Int = 0,
    var type: Int = 0,
    var duration: Int? = null,
    var name: String,
    var description: String? = null
) {
    fun exist() = File(FileUtil.getDataPath(name)).exists()

    companion object{
        const val IMAGE = 1
        const val AUDIO = 2
    }
}
