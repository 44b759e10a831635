/*
 * Pairs a Dropbox status kind with a progress value defaulting to zero.
 */
package dmytro.palamarchuk.diary.common.managers.dropbox.models

data class DbxStatus(val type: DbxStatusType, val progress: Int = 0)
