/*
 * Opens the older settings and purchase screens from the drawer and checks what their choices do.
 * Each test builds MainActivity through start, taps a row, takes the started intent from the
 * shadow application and builds that activity by hand, because Robolectric records started
 * activities without launching them. The @After step resets the purchase flag, and the password
 * test clears its own password, so neither carries over to the next test. Tests that need rows
 * insert them into AppDb before start.
 */
package dmytro.palamarchuk.diary.screens

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.ListView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.activities.settings.EditPasswordActivity
import dmytro.palamarchuk.diary.activities.settings.PurchaseActivity
import dmytro.palamarchuk.diary.activities.settings.SettingsActivity
import dmytro.palamarchuk.diary.common.managers.PassLockManager
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.Event
import dmytro.palamarchuk.diary.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The drawer's settings and premium rows open the older settings and purchase screens, whose
 * choices act in the program; with no store the program stays unpaid and shows its ads.
 */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * JUnit runs this after every test, including one that fails.
     */
    @After
    fun unpaid() {
        PrefUtil.isPurchased = false
    }

    /**
     * Providers are installed before the activity is built, and settling afterwards lets the
     * start-up work finish before any view is read.
     */
    private fun start(): MainActivity {
        Host.installProviders()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.settle()
        return main
    }

    /** Taps a drawer row and returns the activity the program starts for it. */
    private fun <T : Activity> openFromDrawer(row: Int, cls: Class<T>, main: MainActivity = start()): T {
        main.findViewById<View>(R.id.drawer).findViewById<View>(row).performClick()
        Host.settle(10)
        // nextStartedActivity takes the intent off Robolectric's queue, so each call returns the
        // next recorded start.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        // Building from the recorded intent passes the screen the extras the program gave it.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        Host.settle(1)
        return activity
    }

    @Test
    fun darkThemeSwitchRestartsTheProgramIntoIt() {
        val settings = openFromDrawer(R.id.ll_settings, SettingsActivity::class.java)
        settings.findViewById<View>(R.id.b_change_theme).performClick()
        Host.settle(10)

        assertTrue(PrefUtil.isDarkTheme())
        // The settings screen finishes and starts MainActivity again, which the restart intent
        // below checks.
        assertTrue(settings.isFinishing)
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        Host.settle(10)
        // The default colour (6) in the dark scheme; the program then opens settings again.
        assertEquals(R.style.CyanDarkTheme, main.themeResId)
        assertEquals(SettingsActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun passwordSetInSettingsLocksTheProgramOnItsNextReturn() {
        val main = start()
        val settings = openFromDrawer(R.id.ll_settings, SettingsActivity::class.java, main)
        settings.findViewById<View>(R.id.b_password).performClick()
        Host.settle(1)
        // Built from the intent that the password button started.
        val edit = Robolectric.buildActivity(EditPasswordActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Entered, then repeated; the older screens take one tap a frame.
        repeat(2) {
            listOf(R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.b_done).forEach {
                edit.findViewById<View>(it).performClick()
                Host.settle(1)
            }
        }
        // The four digits, entered twice, are stored as the password.
        assertEquals("1234", PrefUtil.getPassword())
        assertTrue(edit.isFinishing)

        // What the process lifecycle calls when the program comes back (PassLockTest follows it there).
        PassLockManager.manager.onMoveToForeground()
        Host.settle(1)
        // The lock view on the main screen is now visible.
        assertTrue(main.findViewById<View>(R.id.pass).isShown)
        // Clearing the password and re-initialising the manager keeps later tests from starting
        // locked.
        PrefUtil.setPassword(null)
        PassLockManager.manager.init()
    }

    @Test
    fun settingsExportWritesEveryEntryToAPdf() {
        // Paid and allowed to write storage, so the settings export goes ahead instead of being
        // turned away.
        PrefUtil.isPurchased = true
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Host.io { AppDb.db.eventDao().insert(Event(title = "Kept entry", time = System.currentTimeMillis(), folderId = 1, placeId = 1)) }
        val settings = openFromDrawer(R.id.ll_settings, SettingsActivity::class.java)
        settings.findViewById<View>(R.id.b_pdf).performClick()
        Host.settle(1)
        // Confirms the dialog that the PDF button opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Read once the writer has closed the file.
        val text = (1..100).firstNotNullOfOrNull {
            Host.settle(2)
            // Each of up to 100 rounds settles and then looks for a .pdf file. A read that throws
            // gives null and the loop goes on, so text stays null only if no round succeeds, and
            // the !! below then fails the test.
            FileUtil.getExternalExportFolder().listFiles()?.firstOrNull { it.name.endsWith(".pdf") }
                ?.let { file -> runCatching { PdfTextExtractor.getTextFromPage(PdfReader(file.path), 1) }.getOrNull() }
        }
        assertTrue(text, text!!.contains("Kept entry"))
    }

    @Test
    fun premiumRowOpensThePurchaseScreenWhichStaysUnpaid() {
        val purchase = openFromDrawer(R.id.ll_get_premium, PurchaseActivity::class.java)
        purchase.findViewById<View>(R.id.b_purchase).performClick()
        Host.settle(10)

        // With no store, the purchase button leaves the flag false and the screen's result is not
        // RESULT_OK.
        assertFalse(PrefUtil.isPurchased)
        assertNotEquals(Activity.RESULT_OK, shadowOf(purchase).resultCode)
    }

    @Test
    fun unpaidExportOfSelectedEventsOpensThePurchaseScreenInstead() {
        // Storage is allowed, so only the purchase flag, which is left false, can turn the export
        // away.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Host.io { AppDb.db.eventDao().insert(Event(title = "Only entry", time = System.currentTimeMillis(), folderId = 1, placeId = 1)) }
        val main = start()
        val list = main.findViewById<View>(R.id.nav_host).findViewById<RecyclerView>(R.id.list)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.tv_title) != null }.performLongClick()
        // The long click selects the single row and opens selection mode.
        Host.settle(5)
        main.findViewById<View>(R.id.ib_multi_select_more).performClick()
        (shadowOf(app).latestPopupWindow.contentView as ListView).performItemClick(null, 1, 0)
        Host.settle(10)

        // Navigation stays on the events list; the export dialog is never reached.
        assertEquals(R.id.eventsFragment, main.findNavController(R.id.nav_host).currentDestination?.id)
        assertEquals(PurchaseActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun unpaidListShowsTheAdLineAndTheHouseAdWhichOpensTheStoreOnce() {
        Host.io { AppDb.db.eventDao().insert(Event(title = "Entry", time = System.currentTimeMillis(), folderId = 1, placeId = 1)) }
        val main = start()
        // Unpaid, both the ad line and the house ad are visible on start.
        assertTrue(main.findViewById<View>(R.id.v_ads_line).isShown)
        val houseAd = main.findViewById<View>(R.id.wimw_ads)
        assertTrue(houseAd.isShown)

        // One tap starts the store intent, hides the house ad and clears isShowWIMWAds, which is
        // what keeps it from showing again.
        houseAd.findViewById<View>(R.id.b_open_gp).performClick()
        assertEquals("market://details?id=com.dp.whatinmywallet", shadowOf(app).nextStartedActivity.dataString)
        assertFalse(houseAd.isShown)
        assertFalse(PrefUtil.isShowWIMWAds)
    }
}
