/*
 * Stores Tag names in table_tags; getContentValues and cursorToItem convert between a Tag and its
 * row. Instance methods open the database through BaseTable for each call and call close after it,
 * while saveOnCreate writes through a database supplied by the caller. Name lookups in find,
 * getByName and isExist double single quotes before quoting the name in the WHERE clause.
 */
package dmytro.palamarchuk.diary.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dmytro.palamarchuk.diary.database.RequestBuilder;
import dmytro.palamarchuk.diary.database.models.Tag;

import java.util.ArrayList;

public class TagTable extends BaseTable<Tag> {
    public static final String TABLE_NAME="table_tags";
    private static final String FIELD_ID="id";
    private static final String FIELD_NAME="name";
    private static String[] fields = new String[]{
            FIELD_ID,
            FIELD_NAME
    };
    private static String[] types  = new String[]{
            "INTEGER PRIMARY KEY AUTOINCREMENT",
            "text"
    };

    public TagTable(boolean testBase){
        super(testBase);
    }
    public TagTable(){super(false);}

    public static String getCreatingRequest(){
        return RequestBuilder.getCreatingRequest(TABLE_NAME, fields, types);
    }

    public void save(Tag tag){
        openWritable();

        tag.setId((int)database.insert(TABLE_NAME, null, getContentValues(tag)));

        close();
    }

    /**
     * Does no open or close: the caller's db is used as is, and the tag's id is not set.
     */
    public static void saveOnCreate(SQLiteDatabase db, Tag tag){
        db.insert(TABLE_NAME, null, getContentValues(tag));
    }

    public void update(Tag tag){
        openWritable();

        database.update(TABLE_NAME, getContentValues(tag),
                FIELD_ID+" = "+tag.getId(), null);

        close();
    }

    public void delete(int id) {
        delete(TABLE_NAME, FIELD_ID, id);
    }

    /**
     * Runs the same query as getByName, taking the name from the tag.
     */
    public Tag find(Tag tag){
        String name = tag.getName().replace("'", "''");
        return getById(TABLE_NAME, fields, FIELD_NAME+" = '"+name+"'");
    }

    private static ContentValues getContentValues(Tag tag){
        ContentValues contentValues = new ContentValues();

        contentValues.put(FIELD_NAME, tag.getName());

        return contentValues;
    }

    public Tag getById(int id){
        return getById(TABLE_NAME, fields, FIELD_ID+" = "+id);
    }

    public Tag getByName(String name){
        // A name such as it's becomes it''s, which SQL reads back as it's.
        name = name.replace("'", "''");
        return getById(TABLE_NAME, fields, FIELD_NAME+" = '"+name+"'");
    }

    public ArrayList<Tag> getList(){
        return getList(TABLE_NAME, fields, null);
    }

    @Override
    protected Tag cursorToItem(Cursor cursor) {
        // Reads id and name at positions 0 and 1, matching fields; returns null when the cursor
        // has no row.
        if(!cursor.isAfterLast()){
            Tag tag = new Tag();

            tag.setId(cursor.getInt(0));
            tag.setName(cursor.getString(1));

            return tag;
        }
        return null;
    }

    /**
     * True only if a tag other than the one with this id already has the name: renaming tag 4 to a
     * name held by tag 7 gives true, while tag 4's own name gives false.
     */
    public boolean isExist(int id, String name){
        name = name.replace("'", "''");
        return getById(TABLE_NAME, fields, FIELD_NAME+" = '"+name+"' AND "+FIELD_ID+" != "+id)!=null;
    }
}
