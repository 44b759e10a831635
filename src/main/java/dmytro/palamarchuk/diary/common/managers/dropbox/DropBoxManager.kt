/*
 * Manages the app's Dropbox connection, tracks its state and starts Dropbox sync work. A single
 * lazily created instance holds the Dropbox client, the account email and a LiveData status that
 * observers read to tell whether Dropbox work may start. Building that instance runs check, which
 * makes a client from a stored token or from a just-finished OAuth flow, then fetches the account
 * email in the background. The companion's sync and checkAbilityToWork start the upload or
 * download workers and control when work may begin; disconnect revokes the token and clears all
 * local Dropbox state.
 */
package dmytro.palamarchuk.diary.common.managers.dropbox

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings

import androidx.lifecycle.MutableLiveData

import com.dropbox.core.DbxHost
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.android.Auth
import com.dropbox.core.android.AuthActivity
import com.dropbox.core.http.OkHttp3Requestor
import com.dropbox.core.v2.DbxClientV2

import dmytro.palamarchuk.diary.App.Companion.app
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.dropbox.models.DbxStatus
import dmytro.palamarchuk.diary.common.managers.dropbox.models.DbxStatusType
import dmytro.palamarchuk.diary.common.managers.dropbox.workers.DownloadCopiesListWorker
import dmytro.palamarchuk.diary.common.managers.dropbox.workers.UploadSyncCopyWorker
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.common.utils.t
import dmytro.palamarchuk.diary.db.AppDb

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("unused")
class DropBoxManager {

    companion object {
        /**
         * Built on first access; its construction runs check through the init block.
         */
        val manager by lazy {
            DropBoxManager()
        }

        /**
         * On API 23 and newer, only Wi-Fi, cellular and Ethernet transports count as available;
         * older versions rely on activeNetworkInfo.isConnected, and a null value counts as
         * offline.
         */
        @JvmStatic fun isNetworkAvailable(): Boolean {
            val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = connectivityManager.activeNetwork ?: return false
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            } else connectivityManager.activeNetworkInfo?.isConnected ?: false
        }

        /**
         * Work may start only when the status is CONNECTED or DISCONNECTED and a network is
         * present; any other status, or a missing status, calls t with a message resource and
         * returns false.
         */
        fun checkAbilityToWork(): Boolean {
            return when (manager.status.value?.type) {
                DbxStatusType.CONNECTED, DbxStatusType.DISCONNECTED -> {
                    if (isNetworkAvailable()) {
                        true
                    } else {
                        app.t(R.string.no_internet_connection)
                        false
                    }
                }
                else -> {
                    app.t(R.string.wait_for_dbx_operation_complete)
                    false
                }
            }
        }

        @SuppressLint("HardwareIds")
        fun getSyncCopyName(containsSaveTime: Boolean = true): String {
            val copyName = StringBuilder("sync-copy_")
            copyName.append(Build.MANUFACTURER.replace(" ", "-"))
            copyName.append("_")
            copyName.append(Build.MODEL.replace(" ", "-"))
            copyName.append("_")
            copyName.append(Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID))
            if (containsSaveTime) {
                copyName.append("_")
                copyName.append(Date().time)
            }
            return copyName.toString()
        }

        /**
         * The auto-save preference picks the path: it uploads a sync copy when set, and otherwise
         * only downloads the list of copies.
         */
        fun sync() {
           LogUtil.log("DbxSyncReceiver: DropBoxManager: sync")
            if (PrefUtil.isDropBoxAutoSave) {
                UploadSyncCopyWorker.start()
            } else {
                DownloadCopiesListWorker.start()
            }
        }
    }

    /**
     * A stored token means CONNECTED from the start, even before the client exists.
     */
    val status: MutableLiveData<DbxStatus> = MutableLiveData<DbxStatus>().apply {
        value = DbxStatus(
            if (PrefUtil.dropBoxToken == null) DbxStatusType.DISCONNECTED
            else DbxStatusType.CONNECTED
        )
    }
    var dbxClient: DbxClientV2? = null
    var email: String? = null
    /**
     * Writes to preferences only when the value actually changes.
     */
    var lastTimeUpdate = PrefUtil.dropBoxLastSyncTime
        set(newValue) {
            if (field != newValue) {
                field = newValue
                PrefUtil.dropBoxLastSyncTime = field
            }
        }

    init {
        check()
    }

    /**
     * The client is built only once; a second call with another token leaves the existing client
     * in place.
     */
    private fun init(token: String) {
        if (dbxClient == null) {
            val config =
                DbxRequestConfig.newBuilder(app.getString(R.string.app_name))
                    .withHttpRequestor(OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                    .build()
            // The host comes from the settings; one server answers the api and content calls.
            val host = app.getString(R.string.dropbox_host)
            dbxClient = DbxClientV2(config, token, DbxHost(host, host, host, host))
            email = PrefUtil.dropBoxEmail
        }
    }

    /**
     * A stored token takes priority; only when none is stored is a token from a just-finished
     * OAuth flow taken, saved and announced. Because status.value is set directly here, this path
     * must run on the main thread.
     */
    fun check() {
        if (dbxClient == null) {
            val token = PrefUtil.dropBoxToken
            if (token == null) {
                val oAuth2Token = Auth.getOAuth2Token()
                if (oAuth2Token != null) {
                    PrefUtil.dropBoxToken = oAuth2Token
                    init(oAuth2Token)
                    status.value = DbxStatus(DbxStatusType.CONNECTED)
                    DownloadCopiesListWorker.start()
                }
            } else {
                init(token)
            }
        }
        // The email is fetched only once a client exists and no email is known yet.
        if (dbxClient != null && email == null) {
            GlobalScope.launch(Dispatchers.IO) {
                val currentAccount = try {
                    dbxClient?.users()?.currentAccount
                } catch (e: Exception) {
                    LogUtil.log("DropBoxManager: account request failed: ${e.message}")
                    null
                } ?: return@launch
                val currentAccountEmail = currentAccount.email
                withContext(Dispatchers.Main) {
                    PrefUtil.dropBoxEmail = currentAccountEmail
                    email = currentAccountEmail
                }
                // Reposting the same status tells observers to refresh now that the email is set.
                status.postValue(status.value)
            }
        }
    }

    fun disconnect() {
        // Observers see DISCONNECTED before the revoke finishes. A failed revoke is only logged,
        // so the local token, email and client are cleared in every case.
        GlobalScope.launch(Dispatchers.IO) {
            status.postValue(DbxStatus(DbxStatusType.DISCONNECTED))
            try {
                dbxClient?.auth()?.tokenRevoke()
            } catch (e: Exception) {
                LogUtil.log("DropBoxManager: token revoke failed: ${e.message}")
            }
            dbxClient = null
            withContext(Dispatchers.Main) {
                PrefUtil.dropBoxToken = null
                PrefUtil.dropBoxEmail = null
                email = null
                // Clears the stored OAuth result so a later check does not read the old token
                // again through Auth.getOAuth2Token.
                AuthActivity.result = null
            }
            // Removes the cached list of Dropbox copies from the local database.
            AppDb.db.dropBoxCopyDao().clear()
        }
    }

    fun login(activity: Activity) {
        // Only opens the Dropbox sign-in flow; the token it returns is picked up by a later call
        // to check.
        Auth.startOAuth2Authentication(activity, "YOUR_DROPBOX_APP_KEY")
    }

}
