/*
 * Invokes the given callback directly on the caller's coroutine, without switching dispatcher.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

suspend fun EditEventModel.runCallback(
    callback: () -> Unit
) {
    callback()
}
