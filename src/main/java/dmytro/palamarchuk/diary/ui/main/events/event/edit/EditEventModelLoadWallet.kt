/*
 * Reads the wallet linked to the current event's id through the event DAO.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import dmytro.palamarchuk.diary.db.AppDb

inline fun EditEventModel.loadWallet() = AppDb.db.eventDao().getWallet(event.id)
