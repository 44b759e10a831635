/*
 * Hands back the very fragment it was built with, for use as an owner producer.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import androidx.fragment.app.Fragment

internal class FragmentOwnerLambda(private val fragment: Fragment) : Function0<Fragment> {
    override operator fun invoke(): Fragment {
        return fragment
    }
}
