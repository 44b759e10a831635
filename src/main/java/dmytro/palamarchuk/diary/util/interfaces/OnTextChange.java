/*
 * Adapts TextWatcher so subclasses implement only change, which gets the full current text on
 * every edit; the before and after callbacks do nothing.
 */
package dmytro.palamarchuk.diary.util.interfaces;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class OnTextChange implements TextWatcher {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        change(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public abstract void change(String text);
}
