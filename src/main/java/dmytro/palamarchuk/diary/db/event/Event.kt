/*
 * Room entity for one diary entry with its time, folder, mood, place, weather, and reminder and
 * pin flags. An id of 0 means the entry is not yet stored, and Room assigns an id on insert.
 */
package dmytro.palamarchuk.diary.db.event

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Event(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var title: String? = null,
    var text: String? = null,
    var time: Long = 0,
    var folderId: Int = 0,
    var moodId: Int? = null,
    var isReminder: Boolean = false,
    var isNotification: Boolean = false,
    var placeId: Int = 0,
    var timeCreate: Long = 0,
    var timeChange: Long = 0,
    var weatherId: Int? = null,
    var weatherTemp: Int? = null,
) {
    /**
     * Resetting id to 0 lets the same object be inserted again as a new row.
     */
    fun getIdAndClear(): Int{
        val id = this.id
        this.id = 0
        return id
    }

    /**
     * Skips id, timeCreate and timeChange, so entries differing only in those report false.
     */
    fun isChanged(event: Event): Boolean =
        title != event.title || text != event.text || time != event.time
                || folderId != event.folderId || moodId != event.moodId
                || isReminder != event.isReminder || isNotification != event.isNotification
                || placeId != event.placeId
                || weatherId != event.weatherId
                || weatherTemp != event.weatherTemp

    fun isSaved() = id != 0
}
