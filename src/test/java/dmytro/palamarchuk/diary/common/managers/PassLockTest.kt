/*
 * Checks the app lock end to end. EditPasswordActivity sets the code 1234. MainActivity then goes
 * to the background and comes back, and the lock view R.id.pass must show over it. A wrong code
 * must leave the lock up, and the right code must remove it and land on eventsFragment. Every key
 * press is followed by idling the main looper.
 */
package dmytro.palamarchuk.diary.common.managers

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.activities.settings.EditPasswordActivity
import dmytro.palamarchuk.diary.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PassLockTest {

    /**
     * Indexed by digit, so keys[3] is the view of the 3 key.
     */
    private val keys = intArrayOf(R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9)

    /** One tap a frame, as a user types (the older screens' keys ignore a second tap within a frame). */
    private fun type(screen: View, code: String) = code.forEach {
        // A Char minus '0' gives the digit as an Int, e.g. '7' - '0' = 7.
        screen.findViewById<View>(keys[it - '0']).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun lockShowsOnReturnAndOnlyTheRightCodeOpensTheList() {
        Host.installProviders()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        Host.settle(10)
        val activity = main.get()

        activity.findNavController(R.id.nav_host).navigate(R.id.action_edit_password)
        val edit = Robolectric.buildActivity(EditPasswordActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        // The code is typed and confirmed with done twice before the editor is expected to finish.
        repeat(2) {
            type(edit.get().window.decorView, "1234")
            edit.get().findViewById<View>(R.id.b_done).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(edit.get().isFinishing)
        // Takes the finished editor through its remaining lifecycle before MainActivity goes to
        // the background.
        edit.pause().stop().destroy()

        // The app goes to the background and comes back.
        main.pause().stop()
        Host.settle(10)
        main.start().resume()
        Host.settle(5)
        val lock = activity.findViewById<View>(R.id.pass)
        assertTrue(lock.isShown)

        type(lock, "9999")
        Host.settle(5)
        assertTrue(lock.isShown)
        // The wrong code stays in the field and the lock stays up.
        assertEquals("9999", lock.findViewById<TextView>(R.id.tv_password).text.toString())

        // A long press clears the field, so the right code starts from empty.
        lock.findViewById<View>(R.id.ib_clear).performLongClick()
        type(lock, "1234")
        Host.settle(5)
        // The lock view is gone from the hierarchy, not just hidden.
        assertNull(activity.findViewById<View>(R.id.pass))
        assertEquals(R.id.eventsFragment, activity.findNavController(R.id.nav_host).currentDestination?.id)
    }
}
