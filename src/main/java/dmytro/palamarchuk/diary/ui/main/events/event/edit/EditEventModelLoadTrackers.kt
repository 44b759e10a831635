/*
 * Builds a map from tracker id to the current event's tracker link rows.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.tracker.TrackerToEvent
import java.util.HashMap

inline fun EditEventModel.loadTrackers(): HashMap<Int, TrackerToEvent> {
    val hashMap = hashMapOf<Int, TrackerToEvent>()
    // If two rows share a trackerId, the later row in the list replaces the earlier one.
    AppDb.db.trackerDao().getTrackersByEventId(event.id).forEach {
        hashMap[it.trackerId] = it
    }
    return hashMap
}
