/*
 * Sets up the single activity that hosts navigation, then routes launch requests and app-wide
 * state into its views. Window flags, the theme and the layout are applied first, so the content
 * is inflated with the chosen theme and, when screenshots are off, under FLAG_SECURE. A
 * destination listener keeps the drawer locked except on the events list and calendar dialog. An
 * event-id extra may open an event or a new one. Lock and billing LiveData drive the pass overlay
 * and ad views, and a loading dialog covers migration checks on first start.
 */
package dmytro.palamarchuk.diary.ui.main

import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.BillingManager
import dmytro.palamarchuk.diary.common.managers.PassLockManager
import dmytro.palamarchuk.diary.common.ui.DialogLoadingHelper
import dmytro.palamarchuk.diary.common.utils.ImageSizeUtil
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.common.utils.ThemeUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.ui.main.events.EventsFragmentDirections

class MainActivity : AppCompatActivity() {

    companion object {
        /**
         * Value of the KEY_EVENT_ID extra that asks for a new event. Positive values open that
         * event, and the default 0 opens nothing.
         */
        const val KEY_CREATE_EVENT = -1
        const val KEY_EVENT_ID = "event_id"
    }

    /**
     * true locks the drawer closed and false unlocks it.
     */
    fun blockDrawer(block: Boolean) {
        if (!block)
            findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        else
            findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    lateinit var dialogLoadingHelper: DialogLoadingHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dialogLoadingHelper = DialogLoadingHelper(this)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (!PrefUtil.isAllowScreenshots())
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        window.statusBarColor = Color.TRANSPARENT
        // Set before setContentView so the inflated views pick up the chosen theme.
        setTheme(ThemeUtil.getThemeRes())

        setContentView(R.layout.activity_main)

        ImageSizeUtil.init(this)

        findNavController(R.id.nav_host).addOnDestinationChangedListener { controller, destination, arguments ->
            LogUtil.log("DEBUG_DST: ${destination.label}")
            // The drawer only opens on eventsFragment and calendarDialog. Every other destination,
            // such as settings, passes true and locks it closed.
            blockDrawer(destination.id != R.id.eventsFragment && destination.id != R.id.calendarDialog)
        }

        if (PrefUtil.isRestart())
            findNavController(R.id.nav_host).navigate(R.id.action_settings_restart)

        // The extra is read only on a fresh start. After recreation, savedInstanceState is
        // non-null and eventId is 0, so a rotation does not push the event screen a second time.
        val eventId = if (savedInstanceState == null) intent.getIntExtra(KEY_EVENT_ID, 0) else 0

        if (eventId > 0) {
            findNavController(R.id.nav_host).navigate(EventsFragmentDirections.actionShowEvent().setEventId(eventId))
        } else if (eventId == KEY_CREATE_EVENT) findNavController(R.id.nav_host).navigate(
            EventsFragmentDirections.actionNewEvent())

        // Each showPass change adds or fades out the lock overlay, bound to this activity's
        // lifecycle.
        PassLockManager.manager.showPass.observe(this, { PassScreenLayout.change(this, it) })

        BillingManager.manager.status.observe(
            this,
            Observer {
                // A null status is skipped, so the ad views keep their current state.
                if (it != null)
                    BillingManager.checkAdsView(it, findViewById(R.id.ad_view), findViewById(R.id.v_ads_line), R.string.ad_app_id_main)
            }
        )

        // The loading dialog stays up until the migration check calls back.
        if (PrefUtil.ifFirstStart()) {
            dialogLoadingHelper.showLoading()
            AppDb.checkMigrations { dialogLoadingHelper.hide() }
        }

    }
}
