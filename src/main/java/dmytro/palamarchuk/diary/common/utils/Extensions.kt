/*
 * Small Android helpers written as extension functions: cursor placement, dp-to-pixel conversion,
 * file extensions, toasts, locale lookup, colour lookup and line writing. The animation and pager
 * helpers turn listener interfaces into single lambdas. `setImage` loads a bitmap by name through
 * `FileUtil.getDataPath` on a background dispatcher. The functions share no state.
 */
package dmytro.palamarchuk.diary.common.utils

import android.content.Context
import android.os.Build
import android.graphics.BitmapFactory
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import java.io.BufferedWriter
import java.io.File
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun EditText.selectorToEnd(): Unit {
  setSelection(this.length())
}
fun TextView.isEmpty(): Boolean {
  return (length() == 0)
}
/**
 * Multiplies by the screen density. For example, at density 2.0 a size of 8 gives 16f pixels.
 */
fun Context.dp(size: Int): Float {
  return (resources.displayMetrics.density * size)
}
fun Context.dp(size: Float): Float {
  return (resources.displayMetrics.density * size)
}
fun Context.dp() : Float {
  return (resources.displayMetrics.density)
}
/**
 * Splits the name on every dot and keeps the last piece. For example, "photo.jpg" gives "jpg" and
 * "a.tar.gz" gives "gz", while a name with no dot is returned whole.
 */
fun File.getExt(): String {
  val list = this.name.split(".")
  return if (list.isNotEmpty())
    list[list.size - 1]
  else
    ""
}
fun AlphaAnimation.setOnFinishCallback(callback: () -> Unit) {
  // Replaces any listener already set on the animation. The callback fires only when the animation
  // ends.
  this.setAnimationListener(object : Animation.AnimationListener {
    override fun onAnimationRepeat(p0: Animation) {}

    override fun onAnimationEnd(p0: Animation?) {
      callback()
    }

    override fun onAnimationStart(p0: Animation?) {}
  })
}
fun Context.getLocale(): Locale {
  // From API 24 on, the first entry of the configuration's locale list is used. Older versions use
  // the single locale field.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    return this.resources.configuration.locales[0]
  } else {
    @Suppress("DEPRECATION")
    return this.resources.configuration.locale
  }
}
// Decodes the stored image off the main thread, then shows it on the main thread.
fun ImageView.setImage(name: String) {
  // The coroutine is not tied to the view's lifecycle. If decoding fails, decodeFile returns null
  // and the view is cleared.
  GlobalScope.launch(Dispatchers.Main) {
    val bitmap = withContext(Dispatchers.Default) {
      return@withContext BitmapFactory.decodeFile(FileUtil.getDataPath(name))
    }
    this@setImage.setImageBitmap(bitmap)
  }
}
fun Context.t(text: String) {
  Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
fun Context.t(text: Int) {
  Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
fun Fragment.toast(text: String) {
  // A detached fragment has a null context, so no toast is shown.
  context?.t(text)
}
fun Fragment.toast(text: Int) {
  context?.t(text)
}
fun BufferedWriter.addRow(text: String) {
  this.append(text)
  this.newLine()
}
fun ViewPager.setOnPageChangedCallback(onChange: (position: Int) -> Unit) {
  // The listener is added alongside existing ones. Only page selection is forwarded.
  this.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
      onChange(position)
    }
  })
}
fun Context.getResColor(res: Int): Int {
  return ContextCompat.getColor(this, res)
}
val EditText.trimText: String
  get() = this.text.toString().trim()
