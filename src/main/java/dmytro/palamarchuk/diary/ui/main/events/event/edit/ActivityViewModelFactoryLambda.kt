/*
 * Returns the host activity's default ViewModel factory each time it is invoked.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryLambda(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException when the fragment is detached.
        return fragment.requireActivity().getDefaultViewModelProviderFactory()
    }
}
