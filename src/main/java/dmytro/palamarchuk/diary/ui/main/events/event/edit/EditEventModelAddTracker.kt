/*
 * Applies one tracker value to the edited event, keeping model.trackerValues and the database in
 * step. A non-zero value updates the cached entry or inserts a new one. A zero value removes the
 * entry and its row. Database work runs on Dispatchers.Default, and the event's change time and
 * row are saved before each update or insert.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.tracker.TrackerToEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EditEventModelAddTracker(
    private val model: EditEventModel, private val trackerToEvent: TrackerToEvent
) {
    internal suspend fun run() {

        // A value of exactly 0f means the tracker is cleared, so it takes the delete branch below.
        if (trackerToEvent.value !=
            0f
        ) {
            // only for tracker with value !=0
            val tr: TrackerToEvent? = model
                .trackerValues[trackerToEvent.trackerId]
            if (tr != null) {
                // update
                tr.value = trackerToEvent.value
                withContext(Dispatchers.Default) {
                    model.updateChangeEventTime()
                    model.updateEvent()
                    AppDb.db.trackerDao().updateTrackerValue(
                        tr.id, tr.value
                    )
                }
            } else {
                // insert
                model.trackerValues[trackerToEvent.trackerId] =
                    trackerToEvent

                withContext(Dispatchers.Default) {
                    model.updateChangeEventTime()
                    model.updateEvent()
                    // The id is read after updateEvent, so the new row links to the event as just
                    // saved.
                    trackerToEvent.eventId = model.event.id
                    trackerToEvent.id = AppDb.db.trackerDao().insert(trackerToEvent).toInt()
                }
            }
        } else {
            // delete
            model.trackerValues.remove(
                trackerToEvent.trackerId
            )
            withContext(Dispatchers.Default) {
                AppDb.db.trackerDao().delete(
                    trackerToEvent.trackerId,
                    model.event.id
                )
                // update event
                if (model.isValid()) {
                    model.updateChangeEventTime()
                    model.updateEvent()
                }
            }
            // Called after the row is deleted and the map entry removed, so its check sees the
            // tracker already gone.
            model.checkAndDeleteEvent()
        }
    }

}
