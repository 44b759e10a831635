/*
 * Mutable holder for one combination of filters; SortManager copies it before each change. date is
 * a display label, and startTime and endTime are epoch milliseconds.
 */
package dmytro.palamarchuk.diary.common.managers

import dmytro.palamarchuk.diary.db.folder.Folder
import dmytro.palamarchuk.diary.db.place.Place
import dmytro.palamarchuk.diary.db.tracker.Tracker

data class SortOptions(var folder: Folder? = null,
                       var place: Place? = null,
                       var tracker: Tracker? = null,
                       var date: String? = null,
                       var startTime: Long? = null,
                       var endTime: Long? = null)
