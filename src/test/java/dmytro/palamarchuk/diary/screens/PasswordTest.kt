package dmytro.palamarchuk.diary.screens

import android.view.View
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.activities.settings.EditPasswordActivity
import dmytro.palamarchuk.diary.activities.settings.SettingsActivity
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Its own class: the process lifecycle the lock follows is set up once per JVM. */
@RunWith(RobolectricTestRunner::class)
class PasswordTest {

    @Test
    fun passwordSetInSettingsLocksTheProgramOnItsNextReturn() {
        val app = RuntimeEnvironment.getApplication()
        Host.installProviders()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        Host.settle()
        main.get().findViewById<View>(R.id.drawer).findViewById<View>(R.id.ll_settings).performClick()
        Host.settle(10)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        Host.settle(1)
        settings.get().findViewById<View>(R.id.b_password).performClick()
        Host.settle(1)
        val edit = Robolectric.buildActivity(EditPasswordActivity::class.java, shadowOf(app).nextStartedActivity).setup()

        // Entered, then repeated; the screen's buttons take one tap a frame.
        repeat(2) {
            listOf(R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.b_done).forEach {
                edit.get().findViewById<View>(it).performClick()
                Host.settle(1)
            }
        }
        assertEquals("1234", PrefUtil.getPassword())
        edit.pause().stop().destroy()
        settings.pause().stop().destroy()
        assertNull(main.get().findViewById<View>(R.id.pass))

        // The program leaves the screen and comes back.
        main.pause().stop()
        Host.settle(10)
        main.start().resume()
        Host.settle(5)
        assertNotNull(main.get().findViewById<View>(R.id.pass))
    }
}
