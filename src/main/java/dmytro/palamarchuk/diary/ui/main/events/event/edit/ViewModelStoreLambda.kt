/*
 * Resolves a ViewModelStore lazily by asking the producer for its owner on every call.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreLambda(private val ownerProducer: Function0<out Any?>) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        // A producer that returns anything other than a ViewModelStoreOwner makes this cast throw
        // a ClassCastException.
        val viewModelStore: ViewModelStore = (ownerProducer.invoke() as ViewModelStoreOwner)
            .getViewModelStore()
        return viewModelStore
    }
}
