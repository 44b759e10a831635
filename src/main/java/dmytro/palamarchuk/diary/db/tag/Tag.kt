package dmytro.palamarchuk.diary.db.tag

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Id 0 lets Room assign the row id; TagDao.insert returns it.
 */
@Entity(tableName = "tags")
data class Tag(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var name: String = ""
)
