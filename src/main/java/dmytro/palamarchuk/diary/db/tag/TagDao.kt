/*
 * Room queries over tags and the events_tags table that links tags to events. Several listings
 * leave out tag 1. Deleting a tag goes through deleteTransaction, which removes the tag row and
 * its links together. updateTagsId moves links from one tag to another without touching the tags
 * rows.
 */
package dmytro.palamarchuk.diary.db.tag

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.TagDrawerItem

@Dao
interface TagDao {
    @Query("SELECT * FROM tags WHERE id != 1")
    fun getListWithoutFirst(): List<Tag>

    /**
     * Tag 1 and the tags whose id is in ids are left out. Name uses LIKE, so the pattern may hold
     * % or _ wildcards. Sort types follow SortType.
     */
    @Query("""
        SELECT id, name, (SELECT COUNT(id) FROM events_tags WHERE events_tags.tagId = tags.id) AS count
        FROM tags
        WHERE id != 1 AND name LIKE :name AND id NOT IN (:ids)
        ORDER BY
            CASE WHEN :sortType = 1 THEN name END ASC,
            CASE WHEN :sortType = 2 THEN name END DESC,
            CASE WHEN :sortType = 3 THEN count END ASC,
            CASE WHEN :sortType = 4 THEN count END DESC
    """)
    /**
     * count is a subquery over events_tags for each row. Any sortType outside 1–4 makes every CASE
     * null, so the order is unset. For example, with sortType 3 a tag with 0 links comes before
     * one with 2.
     */
    fun getDrawerListWithoutFirst(
        sortType: Int,
        name: String,
        ids: ArrayList<Int>
    ): List<TagDrawerItem>

    @Query("SELECT * FROM tags WHERE id = :id")
    fun getById(id: Int): Tag

    /**
     * SQLite LIKE ignores ASCII case, so "Work" also matches "work". When several rows match, Room
     * returns the first.
     */
    @Query("SELECT * FROM tags WHERE name LIKE :name")
    fun find(name: String): Tag

    /**
     * Removes only the tags row; its events_tags links remain unless deleteFromEvents also runs.
     */
    @Query("DELETE FROM tags WHERE id = :id")
    fun delete(id: Int)

    @Update
    fun update(item: Tag)

    /**
     * Returns the rowid of the new tag as a Long.
     */
    @Insert
    fun insert(item: Tag): Long

    @Query("DELETE FROM events_tags WHERE tagId = :id")
    fun deleteFromEvents(id: Int)

    @Insert
    fun insert(item: TagToEvent)

    @Insert
    fun insert(list: List<TagToEvent>)

    /**
     * Unlinks one tag from one event; both the tag and the event rows stay.
     */
    @Query("DELETE FROM events_tags WHERE tagId = :tagId AND eventId = :eventId")
    fun delete(tagId: Int, eventId: Int)

    /**
     * The subquery collects the tag ids linked to the event, so each linked tag appears once.
     */
    @Query("SELECT * FROM tags WHERE id IN (SELECT tagId FROM events_tags WHERE eventId = :eventId)")
    fun getTagsByEvent(eventId: Int): List<Tag>

    @Query("SELECT name FROM tags WHERE id IN (SELECT tagId FROM events_tags WHERE eventId = :eventId)")
    fun getTagNamesByEvent(eventId: Int): List<String>

    @Query("SELECT * FROM events_tags WHERE eventId = :eventId")
    fun getTagsToEventByEventId(eventId: Int): List<TagToEvent>

    /**
     * Clears every tag link of one event.
     */
    @Query("DELETE FROM events_tags WHERE eventId = :eventId")
    fun deleteTags(eventId: Int)

    @RawQuery(observedEntities = [Tag::class])
    fun test(query: SupportSQLiteQuery): List<Int>

    /**
     * Both deletes run in one transaction, so if either fails both roll back and no links are left
     * pointing at a removed tag.
     */
    @Transaction
    fun deleteTransaction(id: Int) {
        delete(id)
        deleteFromEvents(id)
    }

    @Query("""
        SELECT id, name, (SELECT COUNT(id) FROM events_tags WHERE events_tags.tagId = tags.id) AS count
        FROM tags
        ORDER BY
            CASE WHEN :sortType = 1 THEN name END ASC,
            CASE WHEN :sortType = 2 THEN name END DESC,
            CASE WHEN :sortType = 3 THEN count END ASC,
            CASE WHEN :sortType = 4 THEN count END DESC
    """)
    /**
     * Same drawer listing, but tag 1 is included and there is no name or id filter. Room re-runs
     * the query for the LiveData when tags or events_tags change.
     */
    fun getLiveDrawerList(sortType: Int): LiveData<List<TagDrawerItem>>

    /**
     * Repoints every event link from oldId to newId; the tags rows are left unchanged.
     */
    @Query("UPDATE events_tags SET tagId = :newId WHERE tagId = :oldId")
    fun updateTagsId(oldId: Int, newId: Int)
}
