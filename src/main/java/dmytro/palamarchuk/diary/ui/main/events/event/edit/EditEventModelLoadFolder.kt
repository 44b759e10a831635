/*
 * Looks up the folder whose id is stored on the current event.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import dmytro.palamarchuk.diary.db.AppDb

inline fun EditEventModel.loadFolder() = AppDb.db.folderDao().getById(event.folderId)
