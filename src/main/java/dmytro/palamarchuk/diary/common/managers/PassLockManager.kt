/*
 * Tracks the app's passcode lock and asks the UI, through showPass, to show the lock whenever the
 * process returns to the foreground. The shared lazy instance registers itself with the process
 * lifecycle on first access. init must run to load the stored password; until then no lock is
 * requested.
 */
package dmytro.palamarchuk.diary.common.managers

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.common.utils.PrefUtil

class PassLockManager : LifecycleObserver {
    companion object{
        val manager by lazy { PassLockManager() }
        fun isSupportFingerPrint(): Boolean{
            return BiometricManager.from(App.app as Context).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
        }
        fun isUseFingerPrint(): Boolean{
            return isSupportFingerPrint() && PrefUtil.isFingerprint
        }
    }

    /**
     * skipCheck sets this so that exactly one ON_START passes without showing the lock;
     * onMoveToForeground clears it.
     */
    private var skipNextCheck = false
    /**
     * This is written with value, so each method here that writes it must be called on the main
     * thread.
     */
    val showPass = MutableLiveData<Boolean>()
    private var pass: String? = null

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun init() {
        pass = PrefUtil.getPassword()
    }
    fun inputPass(pass: String): Boolean {
        // The entry is compared directly with the stored password; on a mismatch the lock stays
        // shown.
        if (pass == this.pass){
            showPass.value = false
            return true
        }
        return false
    }

    fun isUsePass(): Boolean = pass != null

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        if (skipNextCheck){
            skipNextCheck = false
            return
        }
        if (pass != null) showPass.value = true
    }

    fun skipCheck(){
        // Hides the lock if it is showing; otherwise it arms a skip for the next foreground
        // return.
        if (showPass.value == true) showPass.value = false
        else skipNextCheck = true
    }
    fun unlock(){
        showPass.value = false
    }
}
