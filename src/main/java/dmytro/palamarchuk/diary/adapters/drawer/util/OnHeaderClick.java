/*
 * Header actions: pick a sort type for a section, or add a new item.
 */
package dmytro.palamarchuk.diary.adapters.drawer.util;

public interface OnHeaderClick {
    void onSort(int type);

    void onAdd();
}
