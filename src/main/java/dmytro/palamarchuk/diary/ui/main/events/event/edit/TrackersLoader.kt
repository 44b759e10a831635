/*
 * Suspending database read of the tracker list without its first entry.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import dmytro.palamarchuk.diary.db.AppDb

suspend fun loadTrackers() = AppDb.db.trackerDao().getListWithoutFirst()
