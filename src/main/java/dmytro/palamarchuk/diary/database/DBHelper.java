/*
 * Opens the app's SQLite database at schema version 3, under either the main file name or the
 * copy's. onCreate builds all nine tables from each table class's creating request and seeds
 * default rows, using localized names from the application object. onUpgrade migrates a version 2
 * schema: it adds event columns and the two tracker tables, and seeds the trackers only in the
 * main file. drop rebuilds the place table alone.
 */
package dmytro.palamarchuk.diary.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.database.models.Folder;
import dmytro.palamarchuk.diary.database.models.Place;
import dmytro.palamarchuk.diary.database.models.Tag;
import dmytro.palamarchuk.diary.database.models.Tracker;
import dmytro.palamarchuk.diary.database.tables.EventTable;
import dmytro.palamarchuk.diary.database.tables.FilesTable;
import dmytro.palamarchuk.diary.database.tables.FolderTable;
import dmytro.palamarchuk.diary.database.tables.PlaceTable;
import dmytro.palamarchuk.diary.database.tables.TagTable;
import dmytro.palamarchuk.diary.database.tables.TagsToEventTable;
import dmytro.palamarchuk.diary.database.tables.TrackerTable;
import dmytro.palamarchuk.diary.database.tables.TrackersToEventTable;
import dmytro.palamarchuk.diary.database.tables.WalletTable;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version the next time the
     * file is opened.
     */
    private static final int DATABASE_VERSION = 3;
    public static final String DATABASE_NAME = "DBMyNotebook";
    public static final String DATABASE_NAME_COPY = "DBMyNotebookCopy";

    /**
     * copy selects the second file name; both files share this schema and this upgrade path.
     */
    public DBHelper(Context context, boolean copy) {
        super(context, (copy) ? DATABASE_NAME_COPY : DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All tables are created before any seed row is written below.
        db.execSQL(EventTable.getCreatingRequest());
        db.execSQL(FolderTable.getCreatingRequest());
        db.execSQL(FilesTable.getCreatingRequest());
        db.execSQL(TagTable.getCreatingRequest());
        db.execSQL(TagsToEventTable.getCreatingRequest());
        db.execSQL(PlaceTable.getCreatingRequest());
        db.execSQL(WalletTable.getCreatingRequest());
        db.execSQL(TrackerTable.getCreatingRequest());
        db.execSQL(TrackersToEventTable.getCreatingRequest());

        // onCreate receives no Context, so strings come from the application object.
        Context context = App.getApp();
        // The first folder takes only a name; the next two also get an int argument.
        FolderTable.saveOnCreate(db, new Folder(context.getString(R.string.without_folder)));
        FolderTable.saveOnCreate(db, new Folder(context.getString(R.string.work), 7));
        FolderTable.saveOnCreate(db, new Folder(context.getString(R.string.home), 5));

        // The tag, place and tracker tables each start with a placeholder row named by a "without"
        // string.
        TagTable.saveOnCreate(db, new Tag(context.getString(R.string.without_tag)));
        PlaceTable.saveOnCreate(db, new Place(context.getString(R.string.without_place)));

        TrackerTable.saveOnCreate(db, new Tracker(context.getString(R.string.without_trackers), null));

        // Character.toChars turns the code point into its chars, which are passed to the tracker
        // as a string.
        Tracker tracker = new Tracker(context.getString(R.string.running),
                new String(Character.toChars(0x1F3C3)), context.getString(R.string.km));
        TrackerTable.saveOnCreate(db, tracker);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a stored version of 2 is migrated; any other older version runs no steps here.
        if (oldVersion == 2) {
            db.execSQL("DROP TABLE IF EXISTS table_list");

            //add event columns
            String request = "ALTER TABLE %s ADD COLUMN %s %s";
            // Rows that already exist get null in each added column.
            db.execSQL(String.format(request, "table_event", "time_create", RequestBuilder.TYPE_LONG));
            db.execSQL(String.format(request, "table_event", "weather", RequestBuilder.TYPE_TEXT));
            db.execSQL(String.format(request, "table_event", "describe", RequestBuilder.TYPE_TEXT));

            //add trackers
            db.execSQL(TrackerTable.getCreatingRequest());
            db.execSQL(TrackersToEventTable.getCreatingRequest());

            //default trackers are not added to the copy database
            if (!getDatabaseName().equals(DATABASE_NAME_COPY)) {
                Context context = App.getApp();
                TrackerTable.saveOnCreate(db, new Tracker(context.getString(R.string.without_trackers), null));
                Tracker tracker = new Tracker(context.getString(R.string.running),
                        new String(Character.toChars(0x1F3C3)), context.getString(R.string.km));
                TrackerTable.saveOnCreate(db, tracker);

                PrefUtil.setRefreshEvents(true);
            }
        }
    }

    /**
     * Drops and recreates table_place, so every stored place is lost, then re-adds the placeholder
     * place. getWritableDatabase may run onCreate or onUpgrade first if the file is new or out of
     * date.
     */
    public void drop(Context context) {
        SQLiteDatabase db = getWritableDatabase();
        String dropRequest = "DROP TABLE IF EXISTS table_place";
        db.execSQL(dropRequest);
        db.execSQL(PlaceTable.getCreatingRequest());
        PlaceTable.saveOnCreate(db, new Place(context.getString(R.string.without_place)));
    }
}
