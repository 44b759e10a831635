/*
 * Lets a gallery tab report a tap to its parent fragment.
 */
package dmytro.palamarchuk.diary.ui.main.gallery

interface TabCallback {
    fun onTap()
}
