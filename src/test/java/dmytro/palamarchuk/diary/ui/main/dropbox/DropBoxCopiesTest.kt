/*
 * Tests the Dropbox screen's copies against the DropBoxServer, signed in through
 * PrefUtil.dropBoxToken. startServer empties the server's files folder and the copy rows, so each
 * test starts with none. It also links this test's database path to the database that is already
 * open. openDropBox brings up the screen, and settleWork keeps letting the program run until
 * WorkManager has nothing queued. The tests check the copy files, the copy rows in AppDb, the list
 * and the notifications for upload, restore, delete and retry. In the failure tests the server is
 * stopped, then restarted on the same folder before the retry action is sent.
 */
package dmytro.palamarchuk.diary.ui.main.dropbox

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.dropbox.workers.receivers.DbxSyncReceiver
import dmytro.palamarchuk.diary.common.utils.EventUtil
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.DB_NAME
import dmytro.palamarchuk.diary.db.event.Event
import dmytro.palamarchuk.diary.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.dropbox.DropBoxServer
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths

/**
 * The Dropbox screen's copies against the stand-in server (stubs/servers/dropbox), signed in with a
 * token the server issued. The server's folder and the manager live for the class; each test starts
 * with no copies.
 */
@RunWith(RobolectricTestRunner::class)
class DropBoxCopiesTest {

    /**
     * The folder is shared by every test, so a restarted server finds the same files.
     */
    companion object {
        private const val EMAIL = "ann@example.com"
        private val folder = File("target/dropbox-server")
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: DropBoxServer

    @Before
    fun startServer() {
        server = DropBoxServer.start(folder, File("target/test-classes"))
        // Emptying the files folder is what lets createCopy expect exactly one entry.
        server.filesFolder.listFiles()?.forEach { it.deleteRecursively() }
        Host.io { AppDb.db.dropBoxCopyDao().clear() }
        // The database stays open for the class in the first test's data folder, while each test's app
        // has a folder of its own: this test's database files lead to the open ones, as on a device.
        val open = Host.io { AppDb.db.openHelper.writableDatabase.path!! }
        val here = app.getDatabasePath(DB_NAME).path
        if (here != open) {
            File(here).parentFile!!.mkdirs()
            // Links the main file and its -shm and -wal companions, so each of SQLite's three
            // files at this test's path leads to the open one.
            listOf("", "-shm", "-wal").forEach { Files.createSymbolicLink(Paths.get(here + it), Paths.get(open + it)) }
        }
        PrefUtil.dropBoxToken = server.issueToken(EMAIL)
    }

    @After
    fun stopServer() = server.stop()

    private fun openDropBox(): MainActivity {
        Host.installProviders()
        // installProviders runs before the activity is built. The root_layout click and settle
        // bring up the screen whose b_create_copy and rv_list the tests use.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.settle()
        activity.findViewById<View>(R.id.root_layout).performClick()
        Host.settle()
        return activity
    }

    /** Lets the program run until its work queue has stayed empty for a moment (at most 30 s). */
    private fun settleWork() {
        // Only work that hasn't finished yet: enqueued, running or blocked.
        val query = WorkQuery.Builder.fromStates(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED)).build()
        var idle = 0
        // Up to 100 rounds of Host.settle(3). idle counts empty polls in a row and drops to 0
        // whenever work is pending. Three in a row ends the wait, and after 100 rounds it returns
        // without failing.
        repeat(100) {
            Host.settle(3)
            idle = if (WorkManager.getInstance(app).getWorkInfos(query).get().isEmpty()) idle + 1 else 0
            if (idle == 3) return
        }
    }

    private fun createCopy(activity: MainActivity): File {
        activity.findViewById<View>(R.id.b_create_copy).performClick()
        settleWork()
        // The single entry in the server's files folder is the new copy. single() throws if the
        // upload left none or several.
        return server.filesFolder.listFiles()!!.single()
    }

    /** Picks a row of the popup the copy row's "more" button opens: 0 restore, 1 delete. */
    private fun chooseForCopy(activity: MainActivity, row: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.rv_list)
        list.getChildAt(0).findViewById<View>(R.id.ib_more).performClick()
        // The popup's content is read as a ListView, and performItemClick selects the row by
        // position.
        val popup = shadowOf(app).latestPopupWindow.contentView as ListView
        popup.performItemClick(null, row, 0)
        settleWork()
    }

    private fun notifications() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * toString() turns a missing title into "null".
     */
    private fun title(notification: Notification) = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    @Test
    fun uploadedCopyIsOnTheServerAndInTheList() {
        val activity = openDropBox()
        val copy = createCopy(activity)

        assertTrue(File(copy, "database").isFile)
        // The copy's row holds its path as "/" followed by the copy folder's name.
        assertEquals(listOf("/${copy.name}"), Host.io { AppDb.db.dropBoxCopyDao().getAllPaths() })
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.rv_list).childCount)
        assertEquals(listOf(app.getString(R.string.copy_scs_uploaded)), notifications().map { title(it) })
    }

    @Test
    fun restoringACopyBringsBackADeletedEvent() {
        val time = System.currentTimeMillis()
        // timeCreate is what finds the event again, both after the delete and after the restore.
        val id = Host.io { AppDb.db.eventDao().insert(Event(title = "Walk", time = time, timeCreate = time, timeChange = time, folderId = 1, placeId = 1)).toInt() }
        val activity = openDropBox()
        createCopy(activity)
        // EventUtil.delete is a suspend function, so runBlocking waits for it inside Host.io.
        Host.io { runBlocking { EventUtil.delete(id) } }
        assertNull(Host.io { AppDb.db.eventDao().getByCreateTime(time) })

        chooseForCopy(activity, 0)

        assertEquals("Walk", Host.io { AppDb.db.eventDao().getByCreateTime(time) }?.title)
    }

    @Test
    fun deletingACopyRemovesItFromTheServer() {
        val activity = openDropBox()
        val copy = createCopy(activity)

        chooseForCopy(activity, 1)

        assertFalse(copy.exists())
        assertEquals(emptyList<String>(), Host.io { AppDb.db.dropBoxCopyDao().getAllPaths() })
    }

    @Test
    fun failedUploadOffersRetry() {
        val activity = openDropBox()
        // With the server stopped the upload fails. It is restarted on the same folder before the
        // retry is sent.
        server.stop()
        activity.findViewById<View>(R.id.b_create_copy).performClick()
        settleWork()
        server = DropBoxServer.start(folder, File("target/test-classes"))

        val failed = notifications().single()
        assertEquals(app.getString(R.string.do_you_want_try_again), failed.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Fires the notification's "yes" action, which has to start the upload again and end with
        // a copy holding a database file and an uploaded notification.
        failed.actions.first { it.title == app.getString(R.string.yes) }.actionIntent.send()
        settleWork()

        assertNotNull(server.filesFolder.listFiles()!!.single().listFiles()!!.singleOrNull { it.name == "database" })
        assertEquals(app.getString(R.string.copy_scs_uploaded), title(notifications().last()))
    }

    @Test
    fun syncWithTheServerStoppedEndsWorkAndOffersRetry() {
        val activity = openDropBox()
        // With auto save on, the DbxSyncReceiver broadcast starts a sync that fails while the
        // server is down.
        PrefUtil.isDropBoxAutoSave = true
        server.stop()
        app.sendBroadcast(Intent(app, DbxSyncReceiver::class.java))
        settleWork()
        server = DropBoxServer.start(folder, File("target/test-classes"))

        // The status line shows the account again after the failure, and a retry leaves a copy
        // whose name starts with "sync-copy_".
        assertEquals(EMAIL, activity.findViewById<TextView>(R.id.tv_status).text.toString())
        notifications().single().actions.first { it.title == app.getString(R.string.yes) }.actionIntent.send()
        settleWork()
        assertTrue(server.filesFolder.listFiles()!!.single().name.startsWith("sync-copy_"))
    }
}
