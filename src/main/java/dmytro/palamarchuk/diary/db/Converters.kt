package dmytro.palamarchuk.diary.db

import androidx.room.TypeConverter
import java.util.Date

/**
 * Room type converters named by AppDb: dates are stored as epoch milliseconds.
 */
class Converters {

    @TypeConverter
    fun fromTime(time: Long?): Date? = time?.let { Date(it) }

    @TypeConverter
    fun toTime(date: Date?): Long? = date?.time
}
