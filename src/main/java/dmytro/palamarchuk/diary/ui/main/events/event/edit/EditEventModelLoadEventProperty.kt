/*
 * Returns a bound property reference to event, so later reads give its current value.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

inline fun EditEventModel.loadEventProperty() = this::event
