/*
 * Stores Event objects in table_event. getContentValues maps an event's fields to columns on save
 * and update, and cursorToItem maps a row back using column positions fixed by the fields array.
 * Reads go through BaseTable's getList and getById; the list of all events and the list for one
 * time are sorted newest first. Title and text search, lookup by creation time and the next alarm
 * after the current minute are built as SQL WHERE clauses from strings. getCreatingRequest
 * supplies the table definition from the same fields and types arrays.
 */
package dmytro.palamarchuk.diary.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dmytro.palamarchuk.diary.database.RequestBuilder;
import dmytro.palamarchuk.diary.database.models.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class EventTable extends BaseTable<Event> {
    public static final String TABLE_NAME="table_event";
    private static final String FIELD_ID="id_event";
    private static final String FIELD_TITLE="title";
    private static final String FIELD_TIME="time";
    private static final String FIELD_TEXT="text";
    public static final String FIELD_FOLDER="folder";
    private static final String FIELD_ALARM="alarm";
    public static final String FIELD_NOTIF="notif";
    public static final String FIELD_PLACE="place";
    private static final String FIELD_WALLET="wallet";
    private static final String FIELD_TIME_CHANGE="time_change";
    public static final String FIELD_TIME_CREATE="time_create";
    public static final String FIELD_WEATHER="weather";
    public static final String FIELD_DESCRIBE="describe";

    /**
     * Order matters: cursorToItem reads columns by index 0 to 12 in this order, and types must
     * match it position by position.
     */
    private static String[] fields = new String[]{
            FIELD_ID,
            FIELD_TITLE,
            FIELD_TIME,
            FIELD_TEXT,
            FIELD_FOLDER,
            FIELD_ALARM,
            FIELD_NOTIF,
            FIELD_PLACE,
            FIELD_WALLET,
            FIELD_TIME_CREATE,
            FIELD_TIME_CHANGE,
            FIELD_WEATHER,
            FIELD_DESCRIBE
    };
    /**
     * Parallel to fields; booleans are stored as int and times as int8.
     */
    private static String[] types = new String[]{
            "INTEGER PRIMARY KEY AUTOINCREMENT",
            "text",
            "int8",
            "text",
            "int",
            "int",
            "int",
            "int",
            "int",
            "int8",
            "int8",
            "text",
            "text"
    };

    /**
     * Sorts by time descending, newest first. With a.time 100 and b.time 200, the difference is
     * 100, which gives 1, so a goes after b. The sign is tested instead of casting the long
     * difference to int, a cast that could drop high bits.
     */
    private Comparator<? super Event> DATE_ORDER = (a,b) ->{
        long value=b.getTime()-a.getTime();
        if(value<0)
            return -1;
        if(value>0)
            return 1;
        return 0;
    };

    public static String getCreatingRequest(){
        return RequestBuilder.getCreatingRequest(TABLE_NAME, fields, types);
    }

    public EventTable(boolean testBase){
        super(testBase);
    }

    public EventTable(){
        super(false);
    }

    public void save (Event event){
        openWritable();

        // insert returns the new row id as a long, or -1 on failure; the cast stores it as the
        // event's int id.
        event.setId((int)database.insert(EventTable.TABLE_NAME, null, getContentValues(event)));

        close();
    }

    public void update(Event event){
        openWritable();

        // Only the row whose id matches is changed; the id itself is not among the values written.
        database.update(TABLE_NAME, getContentValues(event),
                FIELD_ID+" = "+event.getId(), null);

        close();
    }

    /**
     * Opens the database once for the whole list and updates each event by its own id; an empty
     * list changes nothing.
     */
    public void update(ArrayList<Event> events){
        openWritable();

        for(Event event:events) {
            database.update(TABLE_NAME, getContentValues(event),
                    FIELD_ID + " = " + event.getId(), null);
        }

        close();
    }

    public void delete(Event event) {
        delete(TABLE_NAME, FIELD_ID, event.getId());
    }

    /**
     * The id column is left out so AUTOINCREMENT assigns it on insert; booleans become 1 or 0.
     */
    private ContentValues getContentValues(Event event){
        ContentValues contentValues = new ContentValues();

        contentValues.put(FIELD_TITLE, event.getTitle());
        contentValues.put(FIELD_TIME, event.getTime());
        contentValues.put(FIELD_TEXT, event.getText());
        contentValues.put(FIELD_FOLDER, event.getFolder());
        contentValues.put(FIELD_ALARM, event.isAlarm()?1:0);
        contentValues.put(FIELD_NOTIF, event.isNotification()?1:0);
        contentValues.put(FIELD_PLACE, event.getPlace());
        contentValues.put(FIELD_WALLET, event.getWallet());
        contentValues.put(FIELD_TIME_CREATE, event.getTimeCreate());
        contentValues.put(FIELD_TIME_CHANGE, event.getTimeChange());
        contentValues.put(FIELD_WEATHER, event.getWeather());
        contentValues.put(FIELD_DESCRIBE, event.getDescribe());

        return contentValues;
    }

    public Event getById(int id){
        return getById(TABLE_NAME, fields, FIELD_ID+" = "+id);
    }

    public ArrayList<Event> getList(){
        ArrayList<Event>events=getList(TABLE_NAME, fields, null);
        Collections.sort(events, DATE_ORDER);
        return events;
    }

    /**
     * Matches time exactly, not by day or by range.
     */
    public ArrayList<Event> getListByTyme(long time){
        ArrayList<Event>events=getList(TABLE_NAME, fields, FIELD_TIME+" = "+time);
        Collections.sort(events, DATE_ORDER);
        return events;
    }

    /**
     * Returns the first event with this creation time, or null if there is none.
     */
    public Event getByCreateTime(long timeCreate){
        return getById(TABLE_NAME, fields, FIELD_TIME_CREATE+" = "+timeCreate);
    }

    public static ArrayList<Event> getList(SQLiteDatabase db){
        // reads the cursor through a table instance; the table's own database is not opened here
        EventTable table = new EventTable();
        return getList(db, TABLE_NAME, fields, null, new CursorCallback<Event>() {
            @Override
            public Event cursorToItem(Cursor cursor) {
                return table.cursorToItem(cursor);
            }
        });
    }

    /**
     * field is a column name such as FIELD_FOLDER or FIELD_PLACE, compared with a number.
     */
    public ArrayList<Event> getList(String field, int value){
        return getList(TABLE_NAME, fields, field+" = "+value);
    }

    public ArrayList<Event> getList(String query){
        // Doubling single quotes keeps them literal inside the quoted LIKE pattern, so a search
        // for it's becomes it''s. A row matches when its title or its text contains the search
        // text anywhere.
        query=query.replace("'", "''");
        return getList(TABLE_NAME, fields, FIELD_TITLE+" LIKE '%"+query+"%' OR "
                +FIELD_TEXT+" LIKE '%"+query+"%'");
    }

    @Override
    protected Event cursorToItem(Cursor cursor) {
        // Returns null for an empty or exhausted cursor, which is how getById and
        // getNextRemindEvent report no match. Values are read by position, so the query must use
        // the fields array.
        if(!cursor.isAfterLast()){
            Event event = new Event();

            event.setId(cursor.getInt(0));
            event.setTitle(cursor.getString(1));
            event.setTime(cursor.getLong(2));
            event.setText(cursor.getString(3));
            event.setFolder(cursor.getInt(4));
            // Any stored value other than 1 reads as false.
            event.setAlarm(cursor.getInt(5)==1);
            event.setNotif(cursor.getInt(6)==1);
            event.setPlace(cursor.getInt(7));
            event.setWallet(cursor.getInt(8));
            event.setTimeCreate(cursor.getLong(9));
            event.setTimeChange(cursor.getLong(10));
            event.setWeather(cursor.getString(11));
            event.setDescribe(cursor.getString(12));

            return event;
        }
        return null;
    }

    public Event getNextRemindEvent(){
        openReadable();

        // Rounds now up to the start of the next minute: 10:15:42.300 becomes 10:15:00.000 and
        // then 10:16:00.000. Calendar is lenient, so minute 59 plus one rolls over into the next
        // hour.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE)+1);

        // Ordering by time ascending makes the first row the earliest alarm at or after that
        // minute.
        Cursor cursor = database.query(TABLE_NAME,
                fields, FIELD_TIME+" >= "+calendar.getTimeInMillis()+" AND "+FIELD_ALARM+" = 1",
                null, null, null, FIELD_TIME);

        cursor.moveToFirst();
        Event event = cursorToItem(cursor);

        cursor.close();
        close();

        return event;
    }
}
