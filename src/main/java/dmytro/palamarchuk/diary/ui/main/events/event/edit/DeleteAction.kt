package dmytro.palamarchuk.diary.ui.main.events.event.edit

/**
 * Hides the keyboard, then deletes; navigation waits for deletion.
 */
internal class DeleteAction(private val fragment: EditEventFragment) : Function0<Unit> {
    override operator fun invoke() {
        fragment.hideKeyboard()
        fragment.model.delete(object : Function0<Unit> {
            override operator fun invoke() {
                // Runs only when delete invokes the callback. The deleted event is not saved again
                // on the way out.
                fragment.saveAndBack = true
                fragment.back()
            }
        })
    }
}
