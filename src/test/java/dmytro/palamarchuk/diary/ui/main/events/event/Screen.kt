/*
 * Launches MainActivity, with an intent if one is given, and offers actions that find views on
 * whichever fragment sits on top of the nav host. Because the program works in the background,
 * most actions first poll with until. Until settles the program between checks and, after 100
 * tries, fails with the top fragment's class name. Each click ends with a short settle so the next
 * step sees its effect.
 */
package dmytro.palamarchuk.diary.ui.main.events.event

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The program started like the user starts it, and driven by its views. */
class Screen(intent: Intent? = null) {

    val controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    init {
        Host.installProviders()
        // setup() takes the activity through creation and resume before the first settle.
        controller = (if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
                      else Robolectric.buildActivity(MainActivity::class.java, intent)).setup()
        Host.settle(4)
    }

    val destination get() = activity.findNavController(R.id.nav_host).currentDestination?.id

    /** The screen or dialog on top of the nav host. */
    val top: Fragment
        get() = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    /**
     * Looks the id up in the top fragment's view, so the result changes as dialogs open and close.
     */
    fun <T : View> v(id: Int): T = top.requireView().findViewById(id)

    fun type(id: Int, text: String) = v<EditText>(id).setText(text)

    /** Lets the program run until the check holds, for at most 10 s. */
    fun until(check: () -> Boolean) {
        // A check that throws counts as false, so a view that isn't inflated yet just means
        // another round.
        repeat(100) { if (runCatching(check).getOrDefault(false)) return; Host.settle(1) }
        throw AssertionError("waited in vain on ${top.javaClass.simpleName}")
    }

    fun click(id: Int) {
        // Waits until the view has a click listener, which it may get only after the fragment has
        // bound its data.
        until { v<View>(id).hasOnClickListeners() }
        v<View>(id).performClick()
        Host.settle(2)
    }

    /** Clicks the clickable view around the text shown on top. */
    fun clickText(text: String) {
        until { shows(text) }
        var view = find(top.requireView(), text)
        // Climbs to the nearest ancestor with a click listener.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        Host.settle(2)
    }

    fun shows(text: String) = find(top.requireView(), text)?.isShown == true

    /** Waits until the text is shown. */
    fun sees(text: String): Boolean {
        until { shows(text) }
        return true
    }

    fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        Host.settle(4)
    }

    /** Picks the row with the text in the popup menu shown last. */
    fun clickPopup(text: String) {
        val content = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // The popup's content is either the ListView itself or a group whose first child is that
        // ListView.
        val list = content as? ListView ?: (content as ViewGroup).getChildAt(0) as ListView
        // Searches only the rows laid out as children; first throws if no row shows the text.
        val row = (0 until list.childCount).map(list::getChildAt).first { find(it, text) != null }
        list.performItemClick(row, list.getPositionForView(row), 0)
        Host.settle(2)
    }

    fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle(4)
    }

    fun string(id: Int, vararg args: Any): String = activity.getString(id, *args)

    companion object {
        // Searches depth-first and returns the first TextView whose text equals the given text
        // exactly, or null.
        fun find(view: View, text: String): View? {
            if (view is TextView && view.text.toString() == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
            return null
        }
    }
}
