/*
 * Single-method callback with no argument, used to react to a click.
 */
package dmytro.palamarchuk.diary.util.interfaces;

public interface Click {
    void onClick();
}
