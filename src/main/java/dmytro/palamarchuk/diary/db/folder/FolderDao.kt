package dmytro.palamarchuk.diary.db.folder

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.FolderDrawerItem

@Dao
interface FolderDao {
    @Insert
    fun insert(item: Folder): Long

    @Query("SELECT name FROM folder WHERE id=:folder LIMIT 1")
    fun getNameById(folder: Int): String

    @Query("SELECT * FROM folder WHERE id=:folder")
    fun getById(folder: Int): Folder?

    @Update
    fun update(folder: Folder)

    @Query("SELECT * FROM folder WHERE id!=1") // без Без папки
    fun getListWithoutFirst(): List<Folder>

    @Query("DELETE FROM folder WHERE id=:id")
    fun delete(id: Int)

    /**
     * Events of a removed folder are moved to folder 1 ("without folder") rather than deleted.
     */
    @Query("UPDATE Event SET folderId=1 WHERE folderId=:id")
    fun deleteFromEvents(id: Int)

    /**
     * LEFT JOIN with COUNT(Event.id) gives an empty folder count 0. Sort types follow SortType;
     * a sortType outside 1..4 makes every CASE null, so the order is unspecified.
     */
    @Query("""
        SELECT folder.id, folder.name, folder.color, COUNT(Event.id) AS count
        FROM folder
        LEFT JOIN Event ON Event.folderId = folder.id
        GROUP BY folder.id
        ORDER BY
            CASE WHEN :sortType = 1 THEN folder.name END ASC,
            CASE WHEN :sortType = 2 THEN folder.name END DESC,
            CASE WHEN :sortType = 3 THEN count END ASC,
            CASE WHEN :sortType = 4 THEN count END DESC
    """)
    fun getLiveDrawerList(sortType: Int): LiveData<List<FolderDrawerItem>>

    @Query("SELECT * FROM folder WHERE name=:name LIMIT 1")
    fun find(name: String): Folder?


    @Query("UPDATE Event SET folderId=2 WHERE folderId=:id") // 2 - Delete Folder
    fun deleteFromEvents2(id: Int)

    /**
     * Both statements share one transaction, so a failure in either rolls back both and no event
     * is left pointing at a deleted folder.
     */
    @Transaction
    fun deleteTransaction(id: Int) {
        delete(id)
        deleteFromEvents(id)
    }
}
