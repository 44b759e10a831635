/*
 * Stores EventFile records in table_images, each linking a file name to an event id. save, update
 * and delete go through BaseTable's open and close steps, and save writes the new row id back into
 * the object. Reads map rows by position through cursorToItem. Deleting also hands the record to
 * EventUtil.delete after its row is removed.
 */
package dmytro.palamarchuk.diary.database.tables;

import android.content.ContentValues;
import android.database.Cursor;

import dmytro.palamarchuk.diary.database.RequestBuilder;
import dmytro.palamarchuk.diary.database.models.EventFile;
import dmytro.palamarchuk.diary.util.EventUtil;

import java.util.ArrayList;

public class FilesTable extends BaseTable<EventFile>{
    public static final String TABLE_NAME="table_images";
    private static final String FIELD_ID="id";
    private static final String FIELD_EVENT_ID="id_event";
    private static final String FIELD_NAME="name";
    /**
     * cursorToItem reads id, event id and name at these positions, and types follows the same
     * order.
     */
    private static String[] fields = new String[]{
            FIELD_ID,
            FIELD_EVENT_ID,
            FIELD_NAME
    };
    private static String[] types = new String[]{
            "INTEGER PRIMARY KEY AUTOINCREMENT",
            "int",
            "text"
    };

    public static String getCreatingRequest(){
        return RequestBuilder.getCreatingRequest(TABLE_NAME, fields, types);
    }

    public FilesTable(boolean testBase){
        super(testBase);
    }

    public FilesTable(){
        super(false);
    }

    public void save (EventFile image){
        openWritable();

        // The long row id from insert, or -1 on failure, is cast to int and stored in the object.
        image.setId((int)database.insert(TABLE_NAME, null, getContentValues(image)));

        close();
    }

    public void update(EventFile image){
        openWritable();

        database.update(TABLE_NAME, getContentValues(image), FIELD_ID+" = "+image.getId(), null);

        close();
    }

    /**
     * The row is removed first, then EventUtil.delete receives the same object.
     */
    public void delete(EventFile image){
        delete(TABLE_NAME, FIELD_ID, image.getId());
        EventUtil.delete(image);
    }

    /**
     * Leaves out the id so the database assigns it.
     */
    private ContentValues getContentValues(EventFile image){
        ContentValues contentValues = new ContentValues();

        contentValues.put(FIELD_EVENT_ID, image.getEventId());
        contentValues.put(FIELD_NAME, image.getName());

        return contentValues;
    }

    public EventFile getById(int id){
        return getById(TABLE_NAME, fields, FIELD_ID+" = "+id);
    }

    public ArrayList<EventFile> getList(){
        return getList(TABLE_NAME, fields, null);
    }
    /**
     * Returns all files whose event id matches, or an empty list when there are none.
     */
    public ArrayList<EventFile> getList(int eventId) {
        return getList(TABLE_NAME, fields, FIELD_EVENT_ID+" = "+eventId);
    }

    @Override
    protected EventFile cursorToItem(Cursor cursor) {
        // null means an empty cursor, which getById passes on to its caller.
        if(!cursor.isAfterLast()){
            EventFile image = new EventFile();

            image.setId(cursor.getInt(0));
            image.setEventId(cursor.getInt(1));
            image.setName(cursor.getString(2));

            return image;
        }
        return null;
    }
}
