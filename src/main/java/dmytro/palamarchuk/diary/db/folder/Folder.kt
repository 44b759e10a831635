package dmytro.palamarchuk.diary.db.folder

/**
 * MergeUtil resets id to 0 before insert, so the target database assigns a fresh one.
 */
data class Folder(
    var id: Int = 0,
    var name: String = "",
    var color: Int = -1
)
