/*
 * Stores Place records in table_place: a name, a place name, and latitude and longitude in real
 * columns. Each instance method opens the database through BaseTable, runs one insert, update,
 * delete or query, and then calls close. saveOnCreate instead inserts through a database the
 * caller passes in. Lookups by name double single quotes before quoting the value in the WHERE
 * clause, and cursorToItem maps columns by their position in fields.
 */
package dmytro.palamarchuk.diary.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dmytro.palamarchuk.diary.database.RequestBuilder;
import dmytro.palamarchuk.diary.database.models.Place;

import java.util.ArrayList;

public class PlaceTable extends BaseTable<Place> {
    public static final String TABLE_NAME="table_place";
    private static final String FIELD_ID="id_event";
    private static final String FIELD_NAME="name";
    private static final String FIELD_NAME_PLACE="name_place";
    private static final String FIELD_LATITUDE="latitude";
    private static final String FIELD_LONGITUDE="longitude";
    /**
     * These positions fix cursorToItem's indexes 0 to 4, and types follows the same order.
     */
    private static String[] fields = new String[]{
            FIELD_ID,
            FIELD_NAME,
            FIELD_NAME_PLACE,
            FIELD_LATITUDE,
            FIELD_LONGITUDE
    };
    private static String[] types = new String[]{
            "INTEGER PRIMARY KEY AUTOINCREMENT",
            "text",
            "text",
            "real",
            "real"
    };


    public PlaceTable(boolean testBase){
        super(testBase);
    }
    public PlaceTable(){super(false);}

    public static String getCreatingRequest(){
        return RequestBuilder.getCreatingRequest(TABLE_NAME, fields, types);
    }

    public void save(Place place){
        openWritable();

        // insert returns the new row id, or -1 on failure, which is stored back into the place as
        // an int.
        place.setId((int)database.insert(TABLE_NAME, null, getContentValues(place)));

        close();
    }

    /**
     * Uses the given db directly, with no open or close, and leaves the place's id unset.
     */
    public static void saveOnCreate(SQLiteDatabase db, Place place){
        db.insert(TABLE_NAME, null, getContentValues(place));
    }

    public void update(Place place){
        openWritable();

        database.update(TABLE_NAME, getContentValues(place),
                FIELD_ID+" = "+place.getId(), null);

        close();
    }

    public void delete(int id) {
        delete(TABLE_NAME, FIELD_ID, id);
    }

    /**
     * Matches the name exactly and returns the first such place, or null.
     */
    public Place find(Place place){
        String name = place.getName().replace("'", "''");
        return getById(TABLE_NAME, fields, FIELD_NAME+" = '"+name+"'");
    }

    private static ContentValues getContentValues(Place place){
        ContentValues contentValues = new ContentValues();

        contentValues.put(FIELD_NAME, place.getName());
        contentValues.put(FIELD_NAME_PLACE, place.getNamePlace());
        // Stored as doubles in real columns and read back with getDouble.
        contentValues.put(FIELD_LATITUDE, place.getLatitude());
        contentValues.put(FIELD_LONGITUDE, place.getLongitude());

        return contentValues;
    }

    public Place getById(int id){
        return getById(TABLE_NAME, fields, FIELD_ID+" = "+id);
    }

    public ArrayList<Place> getList(){
        return getList(TABLE_NAME, fields, null);
    }

    @Override
    protected Place cursorToItem(Cursor cursor) {
        // Returning null for an empty cursor lets getById, find and isExist report no match.
        if(!cursor.isAfterLast()){
            Place place = new Place();

            place.setId(cursor.getInt(0));
            place.setName(cursor.getString(1));
            place.setNamePlace(cursor.getString(2));
            place.setLatitude(cursor.getDouble(3));
            place.setLongitude(cursor.getDouble(4));

            return place;
        }
        return null;
    }

    /**
     * Checks for a duplicate name among the other rows: with id 2, the row with id 2 itself is
     * ignored. An id of 0 ignores no row.
     */
    public boolean isExist(int id, String name){
        name = name.replace("'", "''");
        return getById(TABLE_NAME, fields, FIELD_NAME+" = '"+name+"' AND "+FIELD_ID+" != "+id)!=null;
    }
}
