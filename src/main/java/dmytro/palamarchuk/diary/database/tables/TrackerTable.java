/*
 * Stores trackers, each an icon, a name and a unit, in one table. It builds the schema, saves,
 * updates and deletes rows, and reads them back through the inherited helpers, which call
 * cursorToItem for each row. Name lookups put the name into a quoted SQL literal after doubling
 * its single quotes.
 */
package dmytro.palamarchuk.diary.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dmytro.palamarchuk.diary.database.RequestBuilder;
import dmytro.palamarchuk.diary.database.models.Tracker;

import java.util.ArrayList;

public class TrackerTable extends BaseTable<Tracker> {
    public static final String TABLE_NAME = "table_tracker";
    private static final String FIELD_ID = "id";
    private static final String FIELD_ICON = "icon";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_UNIT = "unit";
    private static String[] fields = {FIELD_ID, FIELD_ICON, FIELD_NAME, FIELD_UNIT};
    private static String[] types = {"INTEGER PRIMARY KEY AUTOINCREMENT", "text", "text", "text"};

    public TrackerTable(boolean writable) {
        super(writable);
    }

    public TrackerTable() {
        super(false);
    }

    public static String getCreatingRequest() {
        return RequestBuilder.getCreatingRequest(TABLE_NAME, fields, types);
    }

    public void save(Tracker item) {
        openWritable();
        int id = (int) database.insert(TABLE_NAME, null, getContentValues(item));
        item.setId(id);
        close();
    }

    /**
     * Writes through the SQLiteDatabase it is given instead of opening one, and does not set the
     * item's id. getContentValues is static so that this static method can use it.
     */
    public static void saveOnCreate(SQLiteDatabase database, Tracker item) {
        database.insert(TABLE_NAME, null, getContentValues(item));
    }

    public void update(Tracker item) {
        openWritable();
        database.update(TABLE_NAME, getContentValues(item), FIELD_ID + " = " + item.getId(), null);
        close();
    }

    public void delete(int id) {
        delete(TABLE_NAME, FIELD_ID, id);
    }

    public Tracker find(Tracker item) {
        // Doubling each single quote keeps the name inside the SQL literal, so Kid's becomes
        // 'Kid''s'.
        String name = item.getName().replace("'", "''");
        return getById(TABLE_NAME, fields, FIELD_NAME + " = '" + name + "'");
    }

    private static ContentValues getContentValues(Tracker item) {
        ContentValues values = new ContentValues();
        values.put(FIELD_ICON, item.getIcon());
        values.put(FIELD_NAME, item.getName());
        values.put(FIELD_UNIT, item.getUnit());
        return values;
    }

    public Tracker getById(int id) {
        return getById(TABLE_NAME, fields, FIELD_ID + " = " + id);
    }

    public ArrayList<Tracker> getList() {
        return getList(TABLE_NAME, fields, null);
    }

    @Override
    protected Tracker cursorToItem(Cursor cursor) {
        if (!cursor.isAfterLast()) {
            Tracker item = new Tracker();
            item.setId(cursor.getInt(0));
            item.setIcon(cursor.getString(1));
            item.setName(cursor.getString(2));
            item.setUnit(cursor.getString(3));
            return item;
        } else {
            return null;
        }
    }

    public boolean isExist(int id, String name) {
        name = name.replace("'", "''");
        // Matches a row that has this name but a different id, so a tracker that keeps its own
        // name is not counted as a duplicate of itself. Returns true when such a row exists.
        Tracker item = getById(TABLE_NAME, fields, FIELD_NAME + " = '" + name + "' AND " + FIELD_ID + " != " + id);
        return item != null;
    }
}
