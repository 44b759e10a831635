/*
 * Queries the tags linked to the current event's id through the tag DAO.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import dmytro.palamarchuk.diary.db.AppDb

inline fun EditEventModel.loadTagsByEvent() = AppDb.db.tagDao().getTagsByEvent(event.id)
