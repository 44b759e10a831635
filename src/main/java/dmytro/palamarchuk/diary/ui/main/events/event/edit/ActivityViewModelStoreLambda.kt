/*
 * Returns the host activity's ViewModelStore on each call, so view models stored there outlive
 * this fragment.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreLambda(private val fragment: Fragment) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        return fragment.requireActivity().getViewModelStore()
    }
}
