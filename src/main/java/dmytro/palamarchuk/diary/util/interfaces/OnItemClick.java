/*
 * Generic single-method callback that hands over the clicked object of type T.
 */
package dmytro.palamarchuk.diary.util.interfaces;

public interface OnItemClick<T> {
    void onClick(T object);
}
