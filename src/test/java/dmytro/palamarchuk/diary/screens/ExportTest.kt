/*
 * Drives the export of selected events from start to finish. Two events are inserted into Room,
 * both are selected in the list, and the selection menu's Export row leads to the export dialog,
 * whose PDF and text rows each write a file. The helpers run in order: exportSelected, then choose
 * on the dialog, then waitForNotice. The second format goes straight to chooseExport without
 * selecting again. Each file is found through the ready notification's text, not by listing a
 * folder.
 */
package dmytro.palamarchuk.diary.screens

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.Event
import dmytro.palamarchuk.diary.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Export of the events selected in the list, behind the purchase check. */
@RunWith(RobolectricTestRunner::class)
class ExportTest {

    /**
     * A getter, so every use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Selects every event in the list and chooses Export in the selection menu. */
    private fun exportSelected(main: MainActivity) {
        val list = main.findViewById<View>(R.id.nav_host).findViewById<RecyclerView>(R.id.list)
        // Only children that have a title view count as event rows.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.tv_title) != null }
        // The long click on the first row starts selection, and the remaining rows join it with
        // plain clicks.
        rows.first().performLongClick()
        rows.drop(1).forEach { it.performClick() }
        Host.settle(5)
        chooseExport(main)
    }

    private fun chooseExport(main: MainActivity) {
        main.findViewById<View>(R.id.ib_multi_select_more).performClick()
        (shadowOf(app).latestPopupWindow.contentView as ListView).performItemClick(null, 1, 0)
        Host.settle(5)
    }

    private fun choose(main: MainActivity, row: Int) {
        // The dialog is taken as the last child fragment of the current navigation screen, so this
        // must run while the dialog is the newest one.
        val dialog = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last() as DialogFragment
        dialog.requireView().findViewById<View>(row).performClick()
        Host.settle(5)
    }

    /** Waits for the ready notice and returns the file it names. */
    private fun waitForNotice(title: Int): File {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Polls up to 150 times, settling between tries, and throws the AssertionError below if
        // the notice never appears.
        repeat(150) {
            notifications.allNotifications.firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == app.getString(title) }
                ?.let { return File(it.extras.getString(Notification.EXTRA_TEXT)!!) }
            Host.settle(2)
        }
        throw AssertionError("no notice ${app.getString(title)}")
    }

    @Test
    fun twoSelectedEventsExportToPdfAndText() {
        // The purchase flag is set so that export is not sent to the purchase screen, which is the
        // unpaid case in ScreensTest.
        PrefUtil.isPurchased = true
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Host.io {
            // The first event is 60_000 ms older than the second.
            AppDb.db.eventDao().insert(Event(title = "Morning walk", text = "Sunny", time = System.currentTimeMillis() - 60_000, folderId = 1, placeId = 1))
            AppDb.db.eventDao().insert(Event(title = "Evening notes", time = System.currentTimeMillis(), folderId = 1, placeId = 1))
        }
        Host.installProviders()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.settle()

        exportSelected(main)
        assertEquals(R.id.exportDialog, main.findNavController(R.id.nav_host).currentDestination?.id)
        choose(main, R.id.tv_pdf)
        val pdf = PdfReader(waitForNotice(R.string.pdf_ready).path)
        // Pages are joined so that a title on any page passes.
        val pdfText = (1..pdf.numberOfPages).joinToString("\n") { PdfTextExtractor.getTextFromPage(pdf, it) }
        assertTrue(pdfText, "Morning walk" in pdfText && "Evening notes" in pdfText)

        chooseExport(main)
        choose(main, R.id.tv_txt)
        val txt = waitForNotice(R.string.txt_ready).readText()
        // "Morning walk\nSunny" requires the event's text on the line right after its title.
        assertTrue(txt, "Morning walk\nSunny" in txt && "Evening notes" in txt)
    }
}
