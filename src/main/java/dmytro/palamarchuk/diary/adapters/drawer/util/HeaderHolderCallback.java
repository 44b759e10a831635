/*
 * Row click callback that can also report whether a header position is expanded.
 */
package dmytro.palamarchuk.diary.adapters.drawer.util;

public interface HeaderHolderCallback extends HolderCallback {
    boolean isExpanded(int position);
}
