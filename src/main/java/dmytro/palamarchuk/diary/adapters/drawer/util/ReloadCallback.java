/*
 * Asks the listener to reload its data.
 */
package dmytro.palamarchuk.diary.adapters.drawer.util;

public interface ReloadCallback {
    void reload();
}
