/*
 * Gives each table class shared SQLite access. It builds a DBHelper and opens it readable or
 * writable before each call, then runs a query or delete. Rows are turned into items through the
 * subclass's cursorToItem, and close is called at the end. Subclasses keep the opened handle in
 * the shared database field, so they must call openReadable or openWritable before using it. The
 * static getList instead works on a database that the caller passes in.
 */
package dmytro.palamarchuk.diary.database.tables;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.database.DBHelper;

import java.util.ArrayList;

public abstract class BaseTable<T> {
    protected SQLiteDatabase database;
    private DBHelper dbHelper;

    /**
     * testBase is passed through to DBHelper along with the App context.
     */
    public BaseTable(boolean testBase){
        dbHelper = new DBHelper(App.getApp(), testBase);
    }

    protected void openWritable()throws SQLException{
        database=dbHelper.getWritableDatabase();
    }

    protected void openReadable()throws SQLException{
        database=dbHelper.getReadableDatabase();
    }

    protected abstract T cursorToItem(Cursor cursor);

    /**
     * query is a raw WHERE clause, or null for all rows; rows come back in the database's order.
     */
    protected ArrayList<T> getList(String table, String[]fields, String query){
        openReadable();
        ArrayList<T>list=new ArrayList<>();
        Cursor cursor = database.query(table,
                fields, query, null, null, null, null);

        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            list.add(cursorToItem(cursor));
            cursor.moveToNext();
        }

        cursor.close();
        close();

        return list;
    }

    /**
     * Only the first row is mapped. With no rows, the cursor is already after the last row, and
     * the subclasses' cursorToItem then returns null.
     */
    protected T getById(String table, String[] fields, String query){
        openReadable();
        Cursor cursor = database.query(table,
                fields, query, null, null, null, null);
        cursor.moveToFirst();
        T item = cursorToItem(cursor);

        cursor.close();
        close();

        return item;
    }

    /**
     * Builds the clause as field = id directly; id is numeric, so it needs no quoting.
     */
    protected void delete(String table, String field, int id) {
        openWritable();

        database.delete(table, field+" = "+id, null);

        close();
    }

    /**
     * Runs at the end of each operation; with an empty body it releases nothing.
     */
    protected void close(){}

    public interface CursorCallback<T>{
        T cursorToItem(Cursor cursor);
    }

    /**
     * Unlike the instance methods, this neither opens nor closes a database: the caller owns dB,
     * and callback maps each row.
     */
    public static <T> ArrayList<T> getList(SQLiteDatabase dB, String table, String[] fields, String query, CursorCallback<T> callback){
        ArrayList<T>list=new ArrayList<>();
        Cursor cursor = dB.query(table,
                fields, query, null, null, null, null);

        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            list.add(callback.cursorToItem(cursor));
            cursor.moveToNext();
        }

        cursor.close();
        return list;
    }
}
