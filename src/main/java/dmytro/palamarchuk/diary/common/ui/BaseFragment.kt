/*
 * Base fragment that runs the subclass's initView once the host activity is created, and adds
 * navigation and back-press helpers. A back-press callback that returns true means leaving is
 * allowed. setBackPressCallback hooks that callback into the activity's dispatcher, and back
 * consults the same callback for exits started from code. The backInvoked flag stops back from
 * popping the stack more than once.
 */
package dmytro.palamarchuk.diary.common.ui

import android.os.Bundle
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.ui.main.MainActivity

abstract class BaseFragment(layId: Int) : Fragment(layId) {

    abstract fun initView()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtil.log("DEBUG_LF: onActivityCreated $name")
        initView()
    }

    /**
     * Unchecked cast, so it throws when the fragment is detached or hosted by a different
     * activity.
     */
    val act get() = activity as MainActivity

    val name get() = this.javaClass.simpleName

    protected fun isSafe(): Boolean {
        return !(isRemoving || activity == null || isDetached || !isAdded || view == null)
    }

    fun nav(id: Int) {
        findNavController().navigate(id)
    }

    fun nav(direction: NavDirections) {
        findNavController().navigate(direction)
    }

    // back handler
    private var backPressCallback: (() -> Boolean)? = null

    fun setBackPressCallback(callback: () -> Boolean) {
        backPressCallback = callback
        // The handler is tied to this fragment's lifecycle. When the callback approves, the
        // handler disables itself and dispatches back again, so the next handler or the activity
        // performs the real back action.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (backPressCallback?.invoke() == true) {
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    fun clearBackCallback() {
        backPressCallback = null
    }

    // go back safely
    private var backInvoked = false

    fun back() {
        // Once a pop has been requested, later calls do nothing.
        if (backInvoked) return

        val callback = backPressCallback
        if (callback != null) {
            if (callback.invoke()) {
                backInvoked = true
                findNavController().popBackStack()
            }
        } else {
            backInvoked = true
            findNavController().popBackStack()
        }
    }

}
