/*
 * Reports a click on the row at the given adapter position.
 */
package dmytro.palamarchuk.diary.adapters.drawer.util;

public interface HolderCallback {
    void onClick(int position);
}
