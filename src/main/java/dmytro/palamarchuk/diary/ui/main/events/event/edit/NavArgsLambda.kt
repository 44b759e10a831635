/*
 * Supplies the fragment's argument bundle on demand and fails fast instead of yielding null.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class NavArgsLambda(private val fragment: Fragment) : Function0<Bundle> {
    override operator fun invoke(): Bundle {
        val arguments = fragment.getArguments()
        // If the arguments are missing at call time, this ends with an IllegalStateException that
        // names the fragment.
        if (arguments == null) throw IllegalStateException("Fragment $fragment has null arguments")
        return arguments
    }
}
