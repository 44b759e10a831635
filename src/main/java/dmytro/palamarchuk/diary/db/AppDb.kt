/*
 * Defines the Room database for the diary's entities at schema version 2 and provides two
 * instances: a shared main database and a separately named copy. Both come from one builder, which
 * registers the 1-to-2 migration and seeds default rows when the main file is first created.
 * checkMigrations merges a legacy database on a background coroutine, then calls back on the main
 * thread.
 */
package dmytro.palamarchuk.diary.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.EventUtil
import dmytro.palamarchuk.diary.db.dropbox.DropBoxCopy
import dmytro.palamarchuk.diary.db.dropbox.DropBoxCopyDao
import dmytro.palamarchuk.diary.db.event.Event
import dmytro.palamarchuk.diary.db.event.EventDao
import dmytro.palamarchuk.diary.db.event.EventFile
import dmytro.palamarchuk.diary.db.event.Wallet
import dmytro.palamarchuk.diary.db.folder.Folder
import dmytro.palamarchuk.diary.db.folder.FolderDao
import dmytro.palamarchuk.diary.db.legacy_db.MergeUtil
import dmytro.palamarchuk.diary.db.legacy_db.OldDB
import dmytro.palamarchuk.diary.db.place.Place
import dmytro.palamarchuk.diary.db.place.PlaceDao
import dmytro.palamarchuk.diary.db.statistic.StatisticDao
import dmytro.palamarchuk.diary.db.tag.Tag
import dmytro.palamarchuk.diary.db.tag.TagDao
import dmytro.palamarchuk.diary.db.tag.TagToEvent
import dmytro.palamarchuk.diary.db.tracker.Tracker
import dmytro.palamarchuk.diary.db.tracker.TrackerDao
import dmytro.palamarchuk.diary.db.tracker.TrackerToEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Database(
	entities = [
		Tag::class,
		Folder::class,
		Tracker::class,
		TrackerToEvent::class,
		TagToEvent::class,
		Event::class,
		EventFile::class,
		Wallet::class,
		Place::class,
		DropBoxCopy::class],
	version = 2)
@TypeConverters(Converters::class)
abstract class AppDb : RoomDatabase() {
	
	abstract fun tagDao(): TagDao
	
	abstract fun folderDao(): FolderDao
	
	abstract fun trackerDao(): TrackerDao
	
	abstract fun eventDao(): EventDao
	
	abstract fun placeDao(): PlaceDao
	
	abstract fun statisticDao(): StatisticDao
	
	abstract fun dropBoxCopyDao(): DropBoxCopyDao
	
	companion object {
		
		/**
		 * Built on first access and reused afterwards, so every caller of AppDb.db shares one
		 * instance.
		 */
		val db: AppDb by lazy {
			initDb(App.app, DB_NAME)
		}
		
		/**
		 * Unlike db, each read of this property builds a new AppDb on the copy file, so repeated
		 * reads return separate instances.
		 */
		val copyDb: AppDb
			get() {
				return initDb(App.app, DB_COPY_NAME)
			}
		
		private fun initDb(app: App, name: String): AppDb {
			// When no registered migration covers a version change, fallbackToDestructiveMigration
			// makes Room drop and recreate the tables, losing their data.
			return Room.databaseBuilder(app, AppDb::class.java, name)
				.addMigrations(MIGRATION_1_2)
				.fallbackToDestructiveMigration()
				.addCallback(object : Callback() {
					
					// Room calls this only when the database file is created, not on later opens;
					// the seeding writes go through the main db instance rather than through
					// sqLiteDatabase.
					override fun onCreate(sqLiteDatabase: SupportSQLiteDatabase) {
						super.onCreate(sqLiteDatabase)
						// Seed default entries in the main database only
						GlobalScope.launch {
							// The copy is built by this same builder, so this check keeps it free
							// of default rows.
							if (name == DB_COPY_NAME) return@launch
							db.folderDao().insert(Folder(name = app.getString(R.string.without_folder)))
							db.folderDao().insert(Folder(name = app.getString(R.string.work), color = 7))
							db.folderDao().insert(Folder(name = app.getString(R.string.home), color = 5))
							
							db.tagDao().insert(Tag(name = app.getString(R.string.without_tag)))
							db.tagDao().insert(Tag(name = app.getString(R.string.idea)))
							
							db.placeDao().insert(Place(name = app.getString(R.string.without_place)))
							
							db.trackerDao().insert(Tracker(name = app.getString(R.string.without_trackers)))
							db.trackerDao().insert(Tracker(name = app.getString(R.string.running), icon = String(Character.toChars(0x1F3C3)), unit = app.getString(R.string.km)))
						}
					}
				})
				.build()
		}
		
		private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
			override fun migrate(db: SupportSQLiteDatabase) {
				// The column is nullable, so existing EventFile rows get null; the calculation
				// after it runs only once the column exists.
				db.execSQL("ALTER TABLE EventFile ADD COLUMN duration INTEGER")
				EventUtil.calcAudioDuration()
			}
		}
		
		/**
		 * Whether or not a legacy file is found, callback runs on the main thread once the check
		 * finishes.
		 */
		fun checkMigrations(callback: () -> Unit) {
			GlobalScope.launch {
				// Merge a legacy database into the current one, then drop it
				val file = App.app.getDatabasePath("DBMyNotebook")
				if (file.exists()) {
					OldDB(App.app, "DBMyNotebook").merge()
					// Once the file is deleted, later calls skip this branch.
					file.delete()
					MergeUtil.merge()
				}
				withContext(Dispatchers.Main) { callback() }
			}
		}
	}
}
