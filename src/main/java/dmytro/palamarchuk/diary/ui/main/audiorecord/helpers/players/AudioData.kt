/*
 * Pairs an audio file path with its duration. The secondary constructor builds this from a stored
 * EventFile and treats a null duration as 0.
 */
package dmytro.palamarchuk.diary.ui.main.audiorecord.helpers.players

import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.db.event.EventFile

data class AudioData(val path: String, val duration: Int) {
    constructor(eventFile: EventFile) : this(FileUtil.getDataPath(eventFile.name), eventFile.duration ?: 0)
}
