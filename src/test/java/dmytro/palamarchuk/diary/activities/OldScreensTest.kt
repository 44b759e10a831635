/*
 * Drives the older activities through Robolectric against the older database. Each test first
 * creates that database and installs Host's providers, then seeds rows through the table classes
 * or Host.saveOlderEvent. It then builds activities, taps their views, and checks both what the
 * screens show and what the tables hold. A flow between screens takes the intent that the
 * launching activity's shadow recorded and builds the next activity from it. A result travels back
 * through receiveResult. editFromDrawer stores the main controller and the editor intent in two
 * fields, so finishEdit works only after editFromDrawer in the same test. Waits use
 * Host.settleUntil rather than fixed pauses.
 */
package dmytro.palamarchuk.diary.activities

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.activities.event.AudioRecordActivity
import dmytro.palamarchuk.diary.activities.event.EventActivity
import dmytro.palamarchuk.diary.activities.event.GalleryActivity
import dmytro.palamarchuk.diary.activities.event.PhotoEditActivity
import dmytro.palamarchuk.diary.activities.items.FolderActivity
import dmytro.palamarchuk.diary.activities.items.PlaceActivity
import dmytro.palamarchuk.diary.activities.items.TagActivity
import dmytro.palamarchuk.diary.activities.items.TrackerActivity
import dmytro.palamarchuk.diary.common.managers.PassLockManager
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.database.DBHelper
import dmytro.palamarchuk.diary.database.models.EventFile
import dmytro.palamarchuk.diary.database.models.Place
import dmytro.palamarchuk.diary.database.models.Tag
import dmytro.palamarchuk.diary.database.models.TrackersToEvent
import dmytro.palamarchuk.diary.database.models.Wallet
import dmytro.palamarchuk.diary.database.tables.EventTable
import dmytro.palamarchuk.diary.database.tables.FilesTable
import dmytro.palamarchuk.diary.database.tables.FolderTable
import dmytro.palamarchuk.diary.database.tables.PlaceTable
import dmytro.palamarchuk.diary.database.tables.TagTable
import dmytro.palamarchuk.diary.database.tables.TrackerTable
import dmytro.palamarchuk.diary.database.tables.TrackersToEventTable
import dmytro.palamarchuk.diary.database.tables.WalletTable
import dmytro.palamarchuk.diary.ui.draw.DrawView
import dmytro.palamarchuk.diary.ui.widgets.Widget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The older Java generation's screens, each test on an older database (DBMyNotebook) made for it. */
@RunWith(RobolectricTestRunner::class)
class OldScreensTest {

    /**
     * A getter rather than a stored value, so it always reads the application of the test
     * currently running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun olderDatabase() {
        // Opening and closing a writable database makes DBHelper create the tables before any test
        // seeds them.
        DBHelper(app, false).writableDatabase.close()
        Host.installProviders()
    }

    @Test
    fun eachScreenStartsFromItsIntent() {
        // The event gets a wallet with income 100 and one stored JPEG, so the event and gallery
        // screens have data to show.
        val wallet = Wallet().apply { income = 100f }
        WalletTable().save(wallet)
        val event = Host.saveOlderEvent("Picture day", System.currentTimeMillis()).apply { this.wallet = wallet.id }
        EventTable().update(event)
        // Writes a 4x4 JPEG at the path FileUtil gives for "picture", creating the folders first,
        // so the file row saved next points to a real image.
        File(FileUtil.getDataPathJpeg("picture")).apply { parentFile!!.mkdirs() }.outputStream().use {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        FilesTable().save(EventFile("picture").apply { eventId = event.id })
        // Id 2 for the folder and the tracker matches the rows the other tests read back as "Work"
        // and "Running" through getById(2).
        val intents = listOf(
            intent(MainActivity::class.java),
            intent(EventActivity::class.java).putExtra(EventActivity.KEY_ID, event.id),
            intent(PhotoEditActivity::class.java).putExtra(PhotoEditActivity.PAINT_MODE, true),
            intent(AudioRecordActivity::class.java),
            intent(GalleryActivity::class.java).putExtra(GalleryActivity.EVENT_ID, event.id),
            intent(FolderActivity::class.java).putExtra(FolderActivity.KEY_ID, 2),
            intent(PlaceActivity::class.java),
            intent(TagActivity::class.java),
            intent(TrackerActivity::class.java).putExtra("KEY_ID", 2),
            intent(EventsMapActivity::class.java),
            intent(StatisticsActivity::class.java),
            intent(PasswordActivity::class.java),
            intent(WidgetChooserActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7))
        for (intent in intents) {
            // getActivityInfo throws when the component is not declared in the manifest, so this
            // line also checks each screen's declaration.
            app.packageManager.getActivityInfo(intent.component!!, 0)
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            // After a few settle rounds, no screen may have finished itself. The failure message
            // names the activity class.
            Host.settle(3)
            assertFalse(intent.component!!.className, activity.isFinishing)
        }
        // intents[4] is the gallery intent. With one file attached, the title reads position over
        // count, "1/1".
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intents[4]).setup().get()
        assertEquals("1/1", gallery.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun eventWithTwoTagsIsFoundBySearchAndByTrackerAndTagFilters() {
        // 86_400_000 ms is one day earlier, so the event created later sorts first: "Trip to the
        // sea", then "Shopping list". Tracker 2 is linked with value 5, so the Running filter
        // later matches only this event.
        val shopping = Host.saveOlderEvent("Shopping list", System.currentTimeMillis() - 86_400_000L)
        TrackersToEventTable().save(TrackersToEvent(shopping.id, 2, 5f))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent(MainActivity::class.java)).setup()
        assertTitles(main.get(), "Shopping list")
        main.get().findViewById<View>(R.id.b_new_event).tap()
        // The new-event button starts EventActivity for a result. That recorded intent is both the
        // editor's start and the key that receiveResult needs later.
        val started = shadowOf(main.get()).nextStartedActivityForResult
        val event = Robolectric.buildActivity(EventActivity::class.java, started.intent).setup().get()
        event.findViewById<EditText>(R.id.et_title).setText("Trip to the sea")
        // Each round opens the tag dialog from the first child of the tags row, types a name and
        // taps add, giving the event the tags "travel" and "family".
        for (name in listOf("travel", "family")) {
            event.findViewById<ViewGroup>(R.id.tags_layout).getChildAt(0).tap()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.et_find_request).setText(name)
            dialog.findViewById<View>(R.id.ib_add).tap()
        }
        event.findViewById<View>(R.id.ib_back).tap()
        assertTrue(event.isFinishing)
        // The result is delivered by hand with RESULT_OK, which makes the list reload with the new
        // event.
        shadowOf(main.get()).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertTitles(main.get(), "Trip to the sea", "Shopping list")

        main.get().findViewById<View>(R.id.ib_menu).tap()
        // Choosing the Running tracker in the drawer narrows the list to the one event linked to
        // tracker 2.
        drawerRow(main.get(), R.id.tv_name, app.getString(R.string.running)).tap()
        assertTitles(main.get(), "Shopping list")

        // the search runs alone: it clears the filters
        main.get().findViewById<View>(R.id.ib_search).tap()
        main.get().findViewById<EditText>(R.id.et_search).setText("sea")
        assertTitles(main.get(), "Trip to the sea")
        main.get().findViewById<EditText>(R.id.et_search).setText("mountains")
        // A search with no match leaves the list empty.
        assertTitles(main.get())
        main.get().findViewById<View>(R.id.ib_cancel_search).tap()
        // Cancelling the search shows both events again, so the tracker filter chosen before the
        // search no longer applies.
        assertTitles(main.get(), "Trip to the sea", "Shopping list")

        main.get().findViewById<View>(R.id.ib_menu).tap()
        // Only the new event carries the "family" tag.
        drawerRow(main.get(), R.id.tv_name, "family").tap()
        assertTitles(main.get(), "Trip to the sea")
    }

    @Test
    fun userEditsAFolder() {
        val folder = editFromDrawer<FolderActivity>("Work")
        folder.get().findViewById<EditText>(R.id.et_name).setText("Office")
        folder.get().findViewById<View>(R.id.b_done).tap()
        finishEdit(folder, "Office")
        assertEquals("Office", FolderTable().getById(2).name)
    }

    @Test
    fun folderNameTakenOrEmptyIsRefused() {
        val folder = editFromDrawer<FolderActivity>("Work")
        // "Home" is another folder's name and "  " is blank. Both must keep the editor open and
        // leave folder 2 named "Work".
        for (name in listOf("Home", "  ")) {
            folder.get().findViewById<EditText>(R.id.et_name).setText(name)
            folder.get().findViewById<View>(R.id.b_done).tap()
            assertFalse(folder.get().isFinishing)
        }
        assertEquals("Work", FolderTable().getById(2).name)
    }

    @Test
    fun userEditsATag() {
        // The new tag is expected to take id 2, which getById(2) reads after the edit.
        TagTable().save(Tag("idea"))
        val tag = editFromDrawer<TagActivity>("idea")
        tag.get().findViewById<EditText>(R.id.et_name).setText("plans")
        tag.get().findViewById<View>(R.id.b_done).tap()
        finishEdit(tag, "plans")
        assertEquals("plans", TagTable().getById(2).name)
    }

    @Test
    fun userEditsAPlace() {
        PlaceTable().save(Place("Park").apply { latitude = 50.45; longitude = 30.52 })
        val event = Host.saveOlderEvent("Walk", System.currentTimeMillis())
        // The event points at place 2, the new "Park", and carries a weather JSON, so the rename
        // has an event to touch.
        EventTable().update(event.apply { place = 2; weather = "{\"id\":800,\"temp\":20}" })
        val place = editFromDrawer<PlaceActivity>("Park")
        place.get().findViewById<EditText>(R.id.et_name).setText("City park")
        place.get().findViewById<View>(R.id.b_done).tap()
        finishEdit(place, "City park")
        assertEquals("City park", PlaceTable().getById(2).name)
        // Renaming keeps the coordinates. 1e-9 is the allowed error for the double.
        assertEquals(50.45, PlaceTable().getById(2).latitude, 1e-9)
        // the place's weather no longer holds for the event
        assertEquals(null, EventTable().getById(event.id).weather)
    }

    @Test
    fun userEditsATracker() {
        val tracker = editFromDrawer<TrackerActivity>("Running")
        tracker.get().findViewById<EditText>(R.id.et_name).setText("Jogging")
        tracker.get().findViewById<EditText>(R.id.et_units_of_measurement).setText("miles")
        tracker.get().findViewById<View>(R.id.b_done).tap()
        finishEdit(tracker, "Jogging")
        assertEquals("miles", TrackerTable().getById(2).unit)
    }

    @Test
    fun statisticsShowAMonth() {
        // An expense of 12.5 gives the statistics a wallet entry for the current month.
        val wallet = Wallet().apply { expenses = 12.5f }
        WalletTable().save(wallet)
        EventTable().update(Host.saveOlderEvent("Lunch", System.currentTimeMillis()).apply { this.wallet = wallet.id })
        val main = Robolectric.buildActivity(MainActivity::class.java, intent(MainActivity::class.java)).setup().get()
        // The statistics button sits in the drawer row whose Dropbox title reads the
        // connect-account text.
        drawerRow(main, R.id.tv_dropbox_title, app.getString(R.string.connect_dropbox_account))
            .findViewById<View>(R.id.ib_statistic).tap()
        val statistics = Robolectric.buildActivity(StatisticsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Calendar.MONTH counts from 0 for January, so it indexes the months array directly.
        val month = app.resources.getStringArray(R.array.months)[java.util.Calendar.getInstance().get(java.util.Calendar.MONTH)]
        // Tabs fill in as statistics load, so the test waits until the current month's name
        // appears among the tab texts.
        Host.settleUntil { month in texts(statistics.findViewById(R.id.tabs)) }
        assertFalse(statistics.isFinishing)
        val tabs = texts(statistics.findViewById(R.id.tabs))
        assertTrue(tabs.toString(), month in tabs)
        assertTrue(texts(statistics.findViewById(R.id.pager)).toString(), "Wallet" in texts(statistics.findViewById(R.id.pager)))
    }

    @Test
    fun widgetShowsThePickedEvent() {
        Host.saveOlderEvent("Morning notes", System.currentTimeMillis())
        // The shadow creates a widget instance with the widget layout and returns its id for the
        // configure intent.
        val widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Widget::class.java, R.layout.widget)
        val configure = intent(WidgetChooserActivity::class.java).setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        val chooser = Robolectric.buildActivity(WidgetChooserActivity::class.java, configure).setup().get()
        assertTitles(chooser, "Morning notes")
        // Tapping the first list row picks the only event. The chooser must answer RESULT_OK and
        // put the event's title on the widget.
        chooser.findViewById<RecyclerView>(R.id.list).getChildAt(0).tap()
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).resultCode)
        val widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId)
        assertEquals("Morning notes", widget.findViewById<TextView>(R.id.tv_text).text.toString())
        // the widget's XML names the chooser as the activity that sets a new widget up
        val info = app.packageManager.getReceiverInfo(ComponentName(app, Widget::class.java), PackageManager.GET_META_DATA)
        val xml = info.loadXmlMetaData(app.packageManager, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)
        // Advances the XML parser until it reaches the appwidget-provider start tag, past the
        // document start.
        while (xml.name != "appwidget-provider") xml.next()
        // The configure attribute is read in the Android namespace and must hold the chooser's
        // full class name.
        assertEquals(WidgetChooserActivity::class.java.name, xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"))
    }

    /** Native graphics, so the stroke is in the drawing's pixels. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun olderPaintUndoRemovesTheStroke() {
        val paint = Robolectric.buildActivity(PhotoEditActivity::class.java,
                intent(PhotoEditActivity::class.java).putExtra(PhotoEditActivity.PAINT_MODE, true)).setup().get()
        Host.settle(3)
        val drawView = paint.findViewById<DrawView>(R.id.draw_view)
        // The colour at (100, 100) before drawing, which the undo must bring back.
        val paper = drawView.mainBitmap.getPixel(100, 100)
        // x and y take the same value, so the stroke runs along the diagonal from (50, 50) to
        // (150, 150) through the sampled pixel.
        fun touch(action: Int, at: Float) = drawView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at, at, 0))
        touch(MotionEvent.ACTION_DOWN, 50f)
        touch(MotionEvent.ACTION_MOVE, 150f)
        touch(MotionEvent.ACTION_UP, 150f)
        assertNotEquals(paper, drawView.mainBitmap.getPixel(100, 100))
        paint.findViewById<View>(R.id.ib_previous).tap()
        assertEquals(paper, drawView.mainBitmap.getPixel(100, 100))
    }

    @Test
    fun passwordUnlocksWithTheRightCodeAfterAWrongOne() {
        // A set password, init and a move to the foreground make MainActivity start the password
        // screen, which the next lines build from the recorded intent.
        PrefUtil.setPassword("4321")
        PassLockManager.manager.init()
        PassLockManager.manager.onMoveToForeground()
        val main = Robolectric.buildActivity(MainActivity::class.java, intent(MainActivity::class.java)).setup().get()
        val lock = Robolectric.buildActivity(PasswordActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        fun type(code: String) = code.forEach {
            // Each digit key is found by its resource name, "tv_" plus the digit, e.g. tv_4.
            lock.findViewById<View>(app.resources.getIdentifier("tv_$it", "id", app.packageName)).tap()
        }
        type("1234")
        assertFalse(lock.isFinishing)
        // The field's transformation method masks the text. Four typed digits must show as four
        // bullets.
        val shown = lock.findViewById<TextView>(R.id.tv_password).let { it.transformationMethod.getTransformation(it.text, it) }
        assertEquals("\u2022".repeat(4), shown.toString())
        // A long press on backspace clears the whole entry, not one digit.
        lock.findViewById<View>(R.id.b_backspace).performLongClick()
        assertEquals("", lock.findViewById<TextView>(R.id.tv_password).text.toString())
        type("4321")
        assertTrue(lock.isFinishing)
        // After the right code, the manager no longer asks for the password.
        assertFalse(PassLockManager.manager.showPass.value!!)
    }

    private fun View.tap() = Host.tap(this)

    private fun intent(cls: Class<out Activity>) = Intent(app, cls)

    /** Opens the item's editor as the user does: the drawer row's "more" menu, then "edit". */
    private inline fun <reified T : Activity> editFromDrawer(name: String): ActivityController<T> {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent(MainActivity::class.java)).setup()
        drawerRow(main.get(), R.id.tv_name, name).findViewById<View>(R.id.ib_more).tap()
        // The popup's content is either a view holding the list or the list itself.
        val menu = shadowOf(app).latestPopupWindow.contentView.findViewById<ListView>(android.R.id.list) ?: shadowOf(app).latestPopupWindow.contentView as ListView
        // first throws when the menu has no edit item, failing the test.
        val edit = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as MenuItem).itemId == R.id.edit }
        menu.performItemClick(null, edit, 0)
        val started = shadowOf(main.get()).nextStartedActivityForResult
        // Kept for finishEdit, which needs the same main controller and the same request intent to
        // deliver the editor's result.
        editing = main
        editIntent = started.intent
        return Robolectric.buildActivity(T::class.java, started.intent).setup()
    }

    /**
     * Set by editFromDrawer and read by finishEdit; null until an editor was opened.
     */
    private var editing: ActivityController<MainActivity>? = null
    private var editIntent: Intent? = null

    /** The editor closes with its result, and the drawer of the older MainActivity is read again. */
    private fun finishEdit(editor: ActivityController<out Activity>, name: String) {
        assertTrue(editor.get().isFinishing)
        val main = editing!!.get()
        // Forwards the editor's own result code and data to main, as the system would when the
        // editor closes.
        shadowOf(main).receiveResult(editIntent, shadowOf(editor.get()).resultCode, shadowOf(editor.get()).resultIntent)
        // Fails unless the drawer shows a row with the new name, once loading settles.
        drawerRow(main, R.id.tv_name, name)
    }

    /** The event titles the list shows, once the list's loading has brought them. */
    private fun assertTitles(activity: Activity, vararg expected: String) {
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // Reads titles only from the child rows currently attached, in list order.
        fun titles() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_title)?.text?.toString() }
        // Waits for the expected titles first, then asserts, so a failure reports both lists.
        Host.settleUntil { titles() == expected.toList() }
        assertEquals(expected.toList(), titles())
    }

    /** The drawer row showing text in the view with this id, laid out as the user scrolls to it. */
    private fun drawerRow(activity: Activity, id: Int, text: String): View {
        val drawer = activity.findViewById<RecyclerView>(R.id.rv_drawer)
        fun find(): View? {
            for (position in 0 until drawer.adapter!!.itemCount) {
                // Scrolling alone does not bind a row. An exact 600x2000 measure and layout makes
                // the RecyclerView create the view holder for this position.
                drawer.scrollToPosition(position)
                drawer.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
                drawer.layout(0, 0, 600, 2000)
                val row = drawer.findViewHolderForAdapterPosition(position)?.itemView
                if (row?.findViewById<TextView>(id)?.text?.toString() == text) return row
            }
            return null
        }
        // Rows may be bound only after background loading, so the search is retried until it finds
        // the row.
        Host.settleUntil { find() != null }
        return find() ?: throw AssertionError("no drawer row $text")
    }

    /**
     * Gathers every TextView's text depth-first, including hidden views.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
