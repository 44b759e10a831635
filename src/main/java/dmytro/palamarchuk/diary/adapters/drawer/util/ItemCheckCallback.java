/*
 * Reports a check change for an item id within a header section, returning a boolean.
 */
package dmytro.palamarchuk.diary.adapters.drawer.util;

public interface ItemCheckCallback {
    boolean onCheck(int header, int position, String id, boolean check);
}
