/*
 * Keeps the rows that attach a tracker and a numeric value to an event. It builds the schema,
 * inserts, updates and deletes those rows, and turns them into sets of event ids. Writing methods
 * open the database writable and close it after their statements, and the list save and delete
 * open it once for the whole batch. Reading goes through the inherited query helpers, which call
 * cursorToItem for each row.
 */
package dmytro.palamarchuk.diary.database.tables;

import android.content.ContentValues;
import android.database.Cursor;

import dmytro.palamarchuk.diary.database.RequestBuilder;
import dmytro.palamarchuk.diary.database.models.TrackersToEvent;

import java.util.ArrayList;
import java.util.HashSet;

public class TrackersToEventTable extends BaseTable<TrackersToEvent> {
    public static final String TABLE_NAME = "table_trackers_to_events";
    private static final String FIELD_ID = "id";
    public static final String FIELD_ID_EVENT = "id_event";
    public static final String FIELD_ID_TRACKER = "id_tracker";
    private static final String FIELD_VALUE = "id_value";
    /**
     * Column order here is the order cursorToItem reads: id, tracker, event, value. The value
     * column is named id_value and declared real.
     */
    private static String[] fields = {FIELD_ID, FIELD_ID_TRACKER, FIELD_ID_EVENT, FIELD_VALUE};
    private static String[] types = {"INTEGER PRIMARY KEY AUTOINCREMENT", "int", "int", "real"};

    public TrackersToEventTable(boolean writable) {
        super(writable);
    }

    public TrackersToEventTable() {
        super(false);
    }

    public static String getCreatingRequest() {
        return RequestBuilder.getCreatingRequest(TABLE_NAME, fields, types);
    }

    public void save(TrackersToEvent item) {
        openWritable();
        int id = (int) database.insert(TABLE_NAME, null, getContentValues(item));
        item.setId(id);
        close();
    }

    public ArrayList<TrackersToEvent> save(int id_event, ArrayList<TrackersToEvent> items) {
        // The same list is returned, with each item changed in place: its event id is set to
        // id_event and its id to the new row id. An empty list returns a new empty list without
        // opening the database.
        if (items.isEmpty()) {
            return new ArrayList<>();
        }
        openWritable();
        for (TrackersToEvent trackersToEvent : items) {
            trackersToEvent.setIdEvent(id_event);
            int id = (int) database.insert(TABLE_NAME, null, getContentValues(trackersToEvent));
            trackersToEvent.setId(id);
        }
        close();
        return items;
    }

    public void update(TrackersToEvent item) {
        openWritable();
        database.update(TABLE_NAME, getContentValues(item), FIELD_ID + " = " + item.getId(), null);
        close();
    }

    public void delete(ArrayList<TrackersToEvent> items) {
        if (items.isEmpty()) {
            return;
        }
        openWritable();
        for (TrackersToEvent item : items) {
            database.delete(TABLE_NAME, FIELD_ID + " = " + item.getId(), null);
        }
        close();
    }

    private ContentValues getContentValues(TrackersToEvent item) {
        // The id is left out, so on insert the autoincrement key assigns it and update does not
        // change it.
        ContentValues values = new ContentValues();
        values.put(FIELD_ID_TRACKER, item.getIdTracker());
        values.put(FIELD_ID_EVENT, item.getIdEvent());
        values.put(FIELD_VALUE, item.getValue());
        return values;
    }

    public TrackersToEvent getById(int id) {
        return getById(TABLE_NAME, fields, FIELD_ID + " = " + id);
    }

    public ArrayList<TrackersToEvent> getList() {
        return getList(TABLE_NAME, fields, null);
    }

    public ArrayList<TrackersToEvent> getList(String key, int value) {
        return getList(TABLE_NAME, fields, key + " = " + value);
    }

    @Override
    protected TrackersToEvent cursorToItem(Cursor cursor) {
        if (!cursor.isAfterLast()) {
            TrackersToEvent item = new TrackersToEvent();
            item.setId(cursor.getInt(0));
            item.setIdTracker(cursor.getInt(1));
            item.setIdEvent(cursor.getInt(2));
            // The real value column is read back as a float.
            item.setValue(cursor.getFloat(3));
            return item;
        } else
            return null;
    }

    public HashSet<Integer> getAllEventsSet() {
        ArrayList<TrackersToEvent> trackersToEvents = getList();
        HashSet<Integer> result = new HashSet<>();
        for (TrackersToEvent trackersToEvent : trackersToEvents) {
            result.add(trackersToEvent.getIdEvent());
        }
        return result;
    }

    public HashSet<Integer> getEventsSet(int id) {
        // Uses the same filter as getList(FIELD_ID_TRACKER, id). It gives the events where this
        // tracker was recorded, each event once in the set.
        ArrayList<TrackersToEvent> trackersToEvents = getList(TABLE_NAME, fields, FIELD_ID_TRACKER + " = " + id);
        HashSet<Integer> result = new HashSet<>();
        for (TrackersToEvent trackersToEvent : trackersToEvents) {
            result.add(trackersToEvent.getIdEvent());
        }
        return result;
    }
}
