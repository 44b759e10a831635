/*
 * Fetches one event by id through the app database's event DAO.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import dmytro.palamarchuk.diary.db.AppDb

inline fun EditEventModel.loadEventById(eventId: Int) = AppDb.db.eventDao().getEvent(eventId)
