/*
 * Edit and delete actions for an item, addressed by header and position.
 */
package dmytro.palamarchuk.diary.adapters.drawer.util;

public interface ItemMenuCallback {
    void onEditItem(int header, int position);

    void onDeleteItem(int header, int position);
}
