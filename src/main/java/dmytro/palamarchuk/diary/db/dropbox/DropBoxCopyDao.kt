package dmytro.palamarchuk.diary.db.dropbox

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import java.util.HashSet

@Dao
interface DropBoxCopyDao {
    @Query("SELECT * FROM DropBoxCopy ORDER BY time DESC")
    fun getAllLiveData(): LiveData<List<DropBoxCopy>>

    @Query("SELECT * FROM DropBoxCopy ORDER BY time DESC")
    fun getAll(): List<DropBoxCopy>

    @Query("SELECT path FROM DropBoxCopy")
    fun getAllPaths(): List<String>

    @Query("SELECT id FROM DropBoxCopy WHERE path=:path")
    fun getIdByPath(path:String): Int

    /**
     * Returns the new row id, or -1 when IGNORE skips a conflicting row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(item: DropBoxCopy): Long

    @Query("DELETE FROM DropBoxCopy WHERE time in (:times)")
    fun delete(times: HashSet<Long>)

    @Query("DELETE FROM DropBoxCopy WHERE path=:path")
    fun deleteByPath(path: String)

    /**
     * Keeps only rows whose path is in savedPaths and deletes the rest.
     */
    @Query("DELETE FROM DropBoxCopy WHERE path not in (:savedPaths)")
    fun deleteByPaths(savedPaths: Set<String>)

    @Query("DELETE FROM DropBoxCopy WHERE id=:id")
    fun delete(id: Int)

    @Query("DELETE FROM DropBoxCopy")
    fun clear()

    @Update
    fun update(item: DropBoxCopy)

    @Query("UPDATE DropBoxCopy SET size=:size WHERE id=:id")
    fun update(id: Int, size: String)
}
