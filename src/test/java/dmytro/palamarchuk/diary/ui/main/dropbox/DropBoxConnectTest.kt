package dmytro.palamarchuk.diary.ui.main.dropbox

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.dropbox.core.android.AuthActivity
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.dropbox.DropBoxServer
import java.io.File

/**
 * Connecting from the Dropbox screen: the SDK's sign-in activity opens the sign-in page, whose answer
 * the stand-in server (stubs/servers/dropbox) gives; back on the screen the account's e-mail shows.
 */
@RunWith(RobolectricTestRunner::class)
class DropBoxConnectTest {

    private lateinit var server: DropBoxServer

    @Before
    fun startServer() {
        server = DropBoxServer.start(File("target/dropbox-server"), File("target/test-classes"))
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun connectedAccountShowsItsEmail() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        Host.installProviders()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        Host.settle()
        main.get().findViewById<View>(R.id.root_layout).performClick()
        Host.settle()
        main.get().findViewById<View>(R.id.b_connect).performClick()

        val auth = Robolectric.buildActivity(AuthActivity::class.java, app.nextStartedActivity).setup()
        val signInPage = app.nextStartedActivity
        auth.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(server.signIn(signInPage.dataString, "ann@example.com"))))
        main.pause().resume()
        // the first sync after connecting shows its progress in the status line until it is done
        val status = main.get().findViewById<TextView>(R.id.tv_status)
        Host.settleUntil { status.text.toString() == "ann@example.com" }

        assertEquals("ann@example.com", status.text.toString())
    }
}
