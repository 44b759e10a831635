/*
 * Maps the link table between tags and events onto TagsToEvent objects: it builds the table's
 * schema, inserts, updates and deletes link rows, and reads them back through the inherited query
 * helpers, which call cursorToItem for each row. Each writing method opens the database writable,
 * runs its statements, then closes it, and the batch methods open it once for the whole loop. The
 * set methods turn link rows into sets of event ids, and getEventsSetByTags keeps only events
 * linked to every requested tag.
 */
package dmytro.palamarchuk.diary.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseIntArray;

import dmytro.palamarchuk.diary.database.RequestBuilder;
import dmytro.palamarchuk.diary.database.models.Tag;
import dmytro.palamarchuk.diary.database.models.TagsToEvent;

import java.util.ArrayList;
import java.util.HashSet;

public class TagsToEventTable extends BaseTable<TagsToEvent> {
    public static final String TABLE_NAME = "table_tag_events";
    private static final String FIELD_ID = "id";
    public static final String FIELD_ID_TAG = "id_tag";
    public static final String FIELD_ID_EVENT = "id_event";
    /**
     * fields and types are parallel arrays, so the i-th type defines the i-th column, and
     * cursorToItem reads columns by these same positions.
     */
    private static String[] fields = {FIELD_ID, FIELD_ID_TAG, FIELD_ID_EVENT};
    private static String[] types = {"INTEGER PRIMARY KEY AUTOINCREMENT", "int", "int"};

    public TagsToEventTable(boolean writable) {
        super(writable);
    }

    public TagsToEventTable() {
        super(false);
    }

    public static String getCreatingRequest() {
        return RequestBuilder.getCreatingRequest(TABLE_NAME, fields, types);
    }

    public void save(TagsToEvent item) {
        openWritable();
        // insert returns the new row id (or -1 if the insert fails); it is narrowed to int and
        // written back so the caller's item carries its key.
        int id = (int) database.insert(TABLE_NAME, null, getContentValues(item));
        item.setId(id);
        close();
    }

    public ArrayList<TagsToEvent> save(int id_event, ArrayList<Tag> tags) {
        // An empty list returns a new empty list without opening the database.
        if (tags.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<TagsToEvent> tagsToEvents = new ArrayList<>();
        openWritable();
        for (Tag tag : tags) {
            // Each tag gets a fresh link object whose id comes from insert, and all inserts share
            // the single open before the loop.
            TagsToEvent tagsToEvent = new TagsToEvent(id_event, tag.getId());
            tagsToEvent.setId((int) database.insert(TABLE_NAME, null, getContentValues(tagsToEvent)));
            tagsToEvents.add(tagsToEvent);
        }
        close();
        return tagsToEvents;
    }

    public void update(TagsToEvent item) {
        openWritable();
        database.update(TABLE_NAME, getContentValues(item), "id = " + item.getId(), null);
        close();
    }

    public void delete(ArrayList<TagsToEvent> items) {
        if (items.isEmpty()) {
            return;
        }
        openWritable();
        for (TagsToEvent item : items) {
            database.delete(TABLE_NAME, "id = " + item.getId(), null);
        }
        close();
    }

    private ContentValues getContentValues(TagsToEvent item) {
        // The id column is left out, so on insert the autoincrement key assigns it and update
        // never changes it.
        ContentValues values = new ContentValues();
        values.put(FIELD_ID_TAG, item.getIdTag());
        values.put(FIELD_ID_EVENT, item.getIdEvent());
        return values;
    }

    public TagsToEvent getById(int id) {
        return getById(TABLE_NAME, fields, FIELD_ID + " = " + id);
    }

    public ArrayList<TagsToEvent> getList() {
        return getList(TABLE_NAME, fields, null);
    }

    public ArrayList<TagsToEvent> getList(String key, int value) {
        // key goes into the where clause unquoted, so it must be a column name:
        // getList(FIELD_ID_EVENT, 4) filters with id_event = 4.
        return getList(TABLE_NAME, fields, key + " = " + value);
    }

    @Override
    protected TagsToEvent cursorToItem(Cursor cursor) {
        if (!cursor.isAfterLast()) {
            TagsToEvent item = new TagsToEvent();
            item.setId(cursor.getInt(0));
            item.setIdTag(cursor.getInt(1));
            item.setIdEvent(cursor.getInt(2));
            return item;
        } else
            return null;
    }

    public HashSet<Integer> getEventsSetByTags(HashSet<Integer> ids) {
        // Count per event how many of the given tags it has; keep events that have all of them
        SparseIntArray counter = new SparseIntArray();
        for (int id : ids) {
            ArrayList<TagsToEvent> tagsToEvents = getList(FIELD_ID_TAG, id);
            for (TagsToEvent tagsToEvent : tagsToEvents) {
                int id_event = tagsToEvent.getIdEvent();
                counter.put(id_event, counter.get(id_event, 0) + 1);
            }
        }
        // With ids {3, 5}, event 7 linked to both tags counts 2 and is kept, while event 9 linked
        // only to tag 3 counts 1 and is dropped. An empty ids set leaves the counter empty and
        // gives an empty result.
        int size = ids.size();
        HashSet<Integer> result = new HashSet<>();
        for (int i = 0; i < counter.size(); i++) {
            int id_event = counter.keyAt(i);
            if (counter.get(id_event, 0) == size) {
                result.add(id_event);
            }
        }
        return result;
    }

    public HashSet<Integer> getAllEventsSet() {
        ArrayList<TagsToEvent> tagsToEvents = getList();
        HashSet<Integer> result = new HashSet<>();
        for (TagsToEvent item : tagsToEvents) {
            result.add(item.getIdEvent());
        }
        return result;
    }
}
