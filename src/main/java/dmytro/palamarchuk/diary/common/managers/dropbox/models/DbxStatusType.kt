/*
 * Lists the states that Dropbox status updates can report.
 */
package dmytro.palamarchuk.diary.common.managers.dropbox.models

enum class DbxStatusType {
    DISCONNECTED, SYNC, CONNECTED, UPLOADING,DOWNLOADING, DELETING
}
