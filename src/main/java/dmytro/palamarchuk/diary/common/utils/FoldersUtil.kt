/*
 * Turns folder colour ids into ARGB ints and ColorStateList tints. Ids 0 to 9 index a fixed
 * palette, and -1 picks a grey based on `ThemeUtil.isDarkTheme`.
 */
package dmytro.palamarchuk.diary.common.utils

import android.content.res.ColorStateList

object FoldersUtil {
  /**
   * Indexed directly by colorId, so any id other than -1 must be 0 to 9 or the lookup throws.
   */
  val folderColors = intArrayOf(
     0xFFE53935.toInt(),
     0xFF8E44AD.toInt(),
     0xFF1565C0.toInt(),
     0xFF388E3C.toInt(),
     0xFFFFB300.toInt(),
     0xFFE64A19.toInt(),
     0xFF00B8D4.toInt(),
     0xFF0091EA.toInt(),
     0xFFFF4081.toInt(),
     0xFF64DD17.toInt()
  )

  fun getDefaultColorStateList(): ColorStateList {
    // This default tint is one fixed grey and does not follow the theme.
    return ColorStateList.valueOf(0xFFB0B2C1.toInt())
  }

  // A colorId of -1 means no folder colour; a theme-dependent grey is used instead.
  fun getColor(colorId: Int): Int {
    if (colorId == -1) {
      return if (ThemeUtil.isDarkTheme) {
        0xFF555555.toInt()
      } else {
        0xFFC0C0C0.toInt()
      }
    }
    else
      return folderColors[colorId]
  }

  fun getColorStateList(colorId: Int): ColorStateList {
    return ColorStateList.valueOf(getColor(colorId))
  }
}
