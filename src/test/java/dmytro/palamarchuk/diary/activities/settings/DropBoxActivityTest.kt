/*
 * Drives the older Dropbox screen against a DropBoxServer that is started for each test in a
 * temporary folder and stopped after it. The database is created first, so a copy has something to
 * upload. The test signs in through AuthActivity, creates a copy, runs the started service, and
 * checks both the server's files and the screen's list.
 */
package dmytro.palamarchuk.diary.activities.settings

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dropbox.core.android.AuthActivity
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.database.DBHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.dropbox.DropBoxServer
import java.io.File

/** The older Dropbox screen against the Dropbox stand-in (stubs/servers/dropbox) on this machine. */
@RunWith(RobolectricTestRunner::class)
class DropBoxActivityTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: DropBoxServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun olderDatabaseAndServer() {
        DBHelper(app, false).writableDatabase.close()
        Host.installProviders()
        // The server keeps its files under the rule's temporary folder, which JUnit deletes after
        // the test.
        server = DropBoxServer.start(folder.root, File("target/test-classes"))
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun connectsCreatesACopyAndListsIt() {
        val screen = Robolectric.buildActivity(DropBoxActivity::class.java).setup()
        Host.tap(screen.get().findViewById(R.id.b_connect))

        // Dropbox sign-in: AuthActivity opens the sign-in page, which hands back a token
        val auth = Robolectric.buildActivity(AuthActivity::class.java, shadowOf(screen.get()).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(auth.get()).nextStartedActivity.data.toString()
        // server.signIn gives back the URI that carries the sign-in result for this account. It
        // reaches AuthActivity as a new intent, as a browser redirect would.
        auth.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(server.signIn(page, "writer@diary.example"))))
        // Pausing and resuming the screen runs its resume path again after sign-in.
        screen.pause().resume()
        val status = screen.get().findViewById<TextView>(R.id.tv_status)
        Host.settleUntil { status.text == "writer@diary.example" }
        assertEquals("writer@diary.example", status.text.toString())

        Host.tap(screen.get().findViewById(R.id.b_create_copy))
        // Creating the copy starts a service, and Host.runStartedServices runs it.
        Host.runStartedServices()
        val list = screen.get().findViewById<RecyclerView>(R.id.rv_list)
        Host.settleUntil { list.adapter!!.itemCount > 0 }
        // single fails unless exactly one folder was uploaded.
        val copy = server.filesFolder.listFiles()!!.single()
        assertTrue(copy.name.startsWith("copy"))
        assertTrue(File(copy, DBHelper.DATABASE_NAME).exists())
        assertEquals(1, list.adapter!!.itemCount)
    }
}
