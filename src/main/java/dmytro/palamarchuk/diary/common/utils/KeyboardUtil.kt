/*
 * Shows and hides the soft keyboard through `InputMethodManager`. Hiding needs a window token,
 * taken from the activity's or dialog's focused view or from a view passed in. Null arguments, or
 * no focused view, make the call do nothing.
 */
package dmytro.palamarchuk.diary.common.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardUtil {
  fun hideKeyboard(activity: Activity?) {
    // Without a focused view there is no window token, so nothing is hidden.
    if (null != activity) {
      val view = activity.currentFocus
      if (null != view) {
        val inputMethodManager =
          activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
      }
    }
  }

  fun hideKeyboard(context: Context?, view: View?) {
    // Here the caller supplies the view, so hiding does not depend on focus.
    val inputMethodManager =
      context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(view?.windowToken, 0)
  }

  fun hideKeyboard(dialog: Dialog) {
    val view = dialog.currentFocus
    if (null != view) {
      val inputMethodManager =
        dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
      inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
  }

  fun openKeyboard(context: Context?, editText: EditText?) {
    if (null != context && null != editText) {
      // Focus is requested first so that typed input goes to this field once the keyboard appears.
      editText.requestFocus()
      val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
      // This toggles rather than only showing, so the result depends on whether the keyboard is
      // already visible.
      inputMethodManager?.toggleSoftInput(
        InputMethodManager.SHOW_FORCED,
        InputMethodManager.HIDE_IMPLICIT_ONLY)
    }
  }
}
