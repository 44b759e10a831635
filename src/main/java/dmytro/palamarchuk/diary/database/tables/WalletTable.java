/*
 * Persists wallets, each an income and an expenses amount stored in real columns and keyed by an
 * id_wallet column rather than id. save sets the item's id from the insert result, and reads go
 * through the inherited helpers, which build each Wallet in cursorToItem.
 */
package dmytro.palamarchuk.diary.database.tables;

import android.content.ContentValues;
import android.database.Cursor;

import dmytro.palamarchuk.diary.database.RequestBuilder;
import dmytro.palamarchuk.diary.database.models.Wallet;

import java.util.ArrayList;

public class WalletTable extends BaseTable<Wallet> {
    public static final String TABLE_NAME = "table_wallet";
    private static final String FIELD_ID = "id_wallet";
    private static final String FIELD_INCOME = "income";
    private static final String FIELD_EXPENSES = "expenses";
    private static String[] fields = {FIELD_ID, FIELD_INCOME, FIELD_EXPENSES};
    private static String[] types = {"INTEGER PRIMARY KEY AUTOINCREMENT", "real", "real"};

    public WalletTable(boolean writable) {
        super(writable);
    }

    public WalletTable() {
        super(false);
    }

    public static String getCreatingRequest() {
        return RequestBuilder.getCreatingRequest(TABLE_NAME, fields, types);
    }

    public void save(Wallet item) {
        openWritable();
        int id = (int) database.insert(TABLE_NAME, null, getContentValues(item));
        item.setId(id);
        close();
    }

    public void update(Wallet item) {
        openWritable();
        database.update(TABLE_NAME, getContentValues(item), FIELD_ID + " = " + item.getId(), null);
        close();
    }

    public void delete(Wallet item) {
        delete(TABLE_NAME, FIELD_ID, item.getId());
    }

    private ContentValues getContentValues(Wallet item) {
        // Only the two amounts are written; the key is assigned by autoincrement and left
        // unchanged by update.
        ContentValues values = new ContentValues();
        values.put(FIELD_INCOME, item.getIncome());
        values.put(FIELD_EXPENSES, item.getExpenses());
        return values;
    }

    public Wallet getById(int id) {
        return getById(TABLE_NAME, fields, FIELD_ID + " = " + id);
    }

    public ArrayList<Wallet> getList() {
        return getList(TABLE_NAME, fields, null);
    }

    @Override
    protected Wallet cursorToItem(Cursor cursor) {
        // Columns are read by position in the order of fields (key, income, expenses), and null is
        // returned once the cursor is past the last row.
        if (!cursor.isAfterLast()) {
            Wallet item = new Wallet();
            item.setId(cursor.getInt(0));
            item.setIncome(cursor.getFloat(1));
            item.setExpenses(cursor.getFloat(2));
            return item;
        } else
            return null;
    }

    /**
     * Deletes by key alone, so no Wallet object is needed.
     */
    public void delete(int id) {
        delete(TABLE_NAME, FIELD_ID, id);
    }
}
