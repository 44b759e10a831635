/*
 * Attaches a file to the edited event: in the background it saves the event, inserts the file
 * under the event's id and regenerates image previews, then reloads the files list.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.EventFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class EditEventModelAddFile(
    private val model: EditEventModel, private val file: EventFile
) {

    internal suspend fun run() {

        withContext(Dispatchers.Default) {
            model.updateChangeEventTime()
            model.updateEvent()
            file.eventId = model.event.id
            file.id = AppDb.db.eventDao().insert(file).toInt()

            FileUtil.generateImagesPreview(model.event.id)
        }
        // This runs after withContext returns, so the reload happens only once the file row is
        // inserted.
        model.initFilesLiveData()
    }
}
