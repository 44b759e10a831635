/*
 * Stores one event's income and expenses as a row with its own generated id.
 */
package dmytro.palamarchuk.diary.db.event

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Income and expenses of an event
 */
@Entity
data class Wallet(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var eventId: Int = 0,
    var income: Float = 0f,
    var expenses: Float = 0f
) {
    fun isEmpty() = income == 0f && expenses == 0f

    fun isNotEmpty() = income != 0f || expenses != 0f

    /**
     * Room assigns a nonzero id on insert when autoGenerate is on, so 0 means the row has not been
     * saved yet.
     */
    fun isSaved() = id != 0
}
