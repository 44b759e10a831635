package dmytro.palamarchuk.diary.ui.main.attach

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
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
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The program started as the user starts it (storage and microphone allowed), driven by its views. */
class AttachScreen {

    private val app = RuntimeEnvironment.getApplication()
    val activity: MainActivity

    init {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        Host.installProviders()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.settle(10)
    }

    val destination get() = activity.findNavController(R.id.nav_host).currentDestination?.id

    /** The screen or dialog on top of the nav host. */
    val top: Fragment get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.fragments.last()

    fun <T : View> v(id: Int): T = top.requireView().findViewById(id)

    fun click(id: Int) {
        check(v<View>(id).performClick()) { "nothing on ${activity.resources.getResourceEntryName(id)}" }
        Host.settle(5)
    }

    /** A finger down at the first point, moved through the others and lifted at the last. */
    fun swipe(view: View, vararg points: Pair<Float, Float>) {
        points.forEachIndexed { i, (x, y) ->
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10L, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y, 0))
        }
        points.last().let { (x, y) -> view.dispatchTouchEvent(MotionEvent.obtain(0, points.size * 10L, MotionEvent.ACTION_UP, x, y, 0)) }
        Host.settle(2)
    }

    /** The gallery app answers ACTION_PICK with this picture. */
    fun pickPicture(file: File) {
        click(R.id.ib_attach_picture)
        val request = request(Intent.ACTION_PICK)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        Host.settle(5)
    }

    /** The screen the program started for a result with this action (the location permission screen may come first). */
    fun request(action: String) = generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.intent.action == action }

    /** Picks the row with the text in the popup menu shown last. */
    fun clickPopup(text: String) {
        val content = shadowOf(app).latestPopupWindow.contentView
        val list = content as? ListView ?: (content as ViewGroup).getChildAt(0) as ListView
        val row = (0 until list.childCount).map(list::getChildAt).first { text in texts(it) }
        list.performItemClick(row, list.getPositionForView(row), 0)
        Host.settle(5)
    }

    fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle(10)
    }

    fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        Host.settle(10)
    }

    companion object {
        /** A plain picture file as a camera or gallery app leaves it. */
        fun picture(file: File, color: Int, width: Int = 400, height: Int = 300): File {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            return file
        }

        /** The texts a view shows, itself and its children. */
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
