/*
 * Five kinds of entry info: place, wallet, tracker, tag, event.
 */
package dmytro.palamarchuk.diary.common.managers

enum class InfoType {
    PLACE,
    WALLET,
    TRACKER,
    TAG,
    EVENT
}
