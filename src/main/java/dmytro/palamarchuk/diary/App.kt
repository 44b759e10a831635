package dmytro.palamarchuk.diary

import android.app.Activity
import android.app.Application
import android.content.Intent

import com.appcoins.migrator.InitialSetup
import com.appcoins.sdk.billing.helpers.WalletUtils

import dmytro.palamarchuk.diary.activities.PasswordActivity
import dmytro.palamarchuk.diary.adapters.drawer.util.SortUtil
import dmytro.palamarchuk.diary.common.managers.PassLockManager
import dmytro.palamarchuk.diary.common.managers.dropbox.workers.receivers.DbxSyncReceiver
import dmytro.palamarchuk.diary.common.managers.notifications.EventReminderWorker
import dmytro.palamarchuk.diary.common.managers.notifications.NotifManager
import dmytro.palamarchuk.diary.common.managers.notifications.receivers.AppReminderReceiver
import dmytro.palamarchuk.diary.common.pref_models.FirstDayType
import dmytro.palamarchuk.diary.common.pref_models.HoursType
import dmytro.palamarchuk.diary.common.pref_models.PrefKeys
import dmytro.palamarchuk.diary.common.pref_models.TempUnitType
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.common.utils.ThemeUtil
import dmytro.palamarchuk.diary.util.SyncManager

class App : Application() {

    /**
     * Accessing app before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    companion object {
        @JvmStatic
        lateinit var app: App
    }

    /**
     * The older Java screens' Dropbox client, task queue and sync queue.
     */
    val dropBoxManager by lazy { dmytro.palamarchuk.diary.util.DropBoxManager() }
    val workManager by lazy { dmytro.palamarchuk.diary.util.WorkManager() }
    val syncManager by lazy { SyncManager() }

    /**
     * The older Java screens' app lock, joined to PassLockManager: a screen resuming while the
     * lock is due opens the lock screen, and the lock screen unlocks as it finishes.
     */
    fun checkName(activity: Activity) {
        if (PassLockManager.manager.showPass.value == true) {
            activity.startActivity(Intent(activity, PasswordActivity::class.java))
        }
    }

    fun setCheckName(activity: Activity) {
        if (activity is PasswordActivity) PassLockManager.manager.unlock()
    }

    fun skipCheck() = PassLockManager.manager.skipCheck()

    /**
     * Set application context for SDK
     */
    fun setApplicationContextSDK() {
        WalletUtils.setContext(applicationContext)
    }

    /**
     * Launch Proof Of Attention
     */
    fun launchPOA() {
        InitialSetup.startPOA(this, applicationContext)
    }

    /**
     * app is assigned before the init calls below, so any of them reading App.app finds it set.
     */
    override fun onCreate() {
        setApplicationContextSDK()
        launchPOA()
        super.onCreate()
        app = this
        FileUtil.init(this)
        ThemeUtil.init()
        PassLockManager.manager.init()
        // The older Java screens' month names and drawer sort choices
        dmytro.palamarchuk.diary.util.StringUtil.init(this)
        SortUtil.init()

        HoursType.initTimeFormat()
        FirstDayType.initValue()
        TempUnitType.initTempFormat()

        PrefKeys.updateKeys()

        // The crash handler is installed only after the steps above, so a failure in them happens
        // before it exists.
        LogUtil.initCrashHandler()

        NotifManager.manager.checkPinnedEvents()

        //Cloud Manager
        DbxSyncReceiver.start()

        //Notif Manager
        EventReminderWorker.init()
        AppReminderReceiver.start()
    }
}
