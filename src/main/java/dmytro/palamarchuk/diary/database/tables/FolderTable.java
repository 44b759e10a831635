/*
 * Stores Folder records, each a name and a color int, in table_folder. Instance methods open the
 * database through BaseTable for each call, while the static saveOnCreate inserts through a
 * database the caller hands in; both use the static getContentValues. Name lookups double single
 * quotes before building the quoted WHERE clause. find returns the folder with a given name, and
 * isExist checks whether another folder already uses that name.
 */
package dmytro.palamarchuk.diary.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dmytro.palamarchuk.diary.database.RequestBuilder;
import dmytro.palamarchuk.diary.database.models.Folder;

import java.util.ArrayList;

public class FolderTable extends BaseTable<Folder> {
    public static final String TABLE_NAME = "table_folder";
    private static final String FIELD_ID = "id_folder";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_COLOR = "color";
    private static String[] fields = new String[]{
            FIELD_ID,
            FIELD_NAME,
            FIELD_COLOR
    };
    private static String[] types = new String[]{
            "INTEGER PRIMARY KEY AUTOINCREMENT",
            "text",
            "int"
    };

    public static String getCreatingRequest() {
        return RequestBuilder.getCreatingRequest(TABLE_NAME, fields, types);
    }

    public FolderTable(boolean testBase){
        super(testBase);
    }

    public FolderTable(){
        super(false);
    }

    public void save (Folder folder){
        openWritable();

        folder.setId((int)database.insert(TABLE_NAME, null, getContentValues(folder)));

        close();
    }


    /**
     * Writes through the given db without opening or closing anything, and does not set the
     * folder's id.
     */
    public static void saveOnCreate(SQLiteDatabase db, Folder folder){
        db.insert(TABLE_NAME, null, getContentValues(folder));
    }

    public void update(Folder folder){
        openWritable();

        database.update(TABLE_NAME, getContentValues(folder),
                FIELD_ID+" = "+folder.getId(), null);

        close();
    }

    public void delete(int id) {
        delete(TABLE_NAME, FIELD_ID, id);
    }

    public Folder find(Folder folder){
        // Doubling quotes keeps the name intact as a SQL string literal; a null name throws here.
        String name = folder.getName().replace("'", "''");
        return getById(TABLE_NAME, fields, FIELD_NAME+" = '"+name+"'");
    }

    /**
     * Static so that saveOnCreate can use it without an instance; id is left out for
     * AUTOINCREMENT.
     */
    private static ContentValues getContentValues(Folder folder){
        ContentValues contentValues = new ContentValues();

        contentValues.put(FIELD_NAME, folder.getName());
        contentValues.put(FIELD_COLOR, folder.getColor());

        return contentValues;
    }

    public Folder getById(int id){
        return getById(TABLE_NAME, fields, FIELD_ID+" = "+id);
    }

    public ArrayList<Folder> getList(){
        return getList(TABLE_NAME, fields, null);
    }

    @Override
    protected Folder cursorToItem(Cursor cursor) {
        if(!cursor.isAfterLast()){
            Folder folder = new Folder();

            folder.setId(cursor.getInt(0));
            folder.setName(cursor.getString(1));
            folder.setColor(cursor.getInt(2));

            return folder;
        }
        return null;
    }

    /**
     * True when a different row has this name. For id 3 and the name Work, a row named Work with
     * id 3 does not count, but one with id 5 does. Passing 0 excludes no row, since AUTOINCREMENT
     * ids start at 1.
     */
    public boolean isExist(int id, String name){
        name = name.replace("'", "''");
        return getById(TABLE_NAME, fields, FIELD_NAME+" = '"+name+"' AND "+FIELD_ID+" != "+id)!=null;
    }
}
