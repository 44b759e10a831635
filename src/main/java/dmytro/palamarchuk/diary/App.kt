package dmytro.palamarchuk.diary

import android.app.Application

import com.appcoins.migrator.InitialSetup
import com.appcoins.sdk.billing.helpers.WalletUtils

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

class App : Application() {

    /**
     * Accessing app before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    companion object {
        @JvmStatic
        lateinit var app: App
    }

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
