/*
 * Holds pixel sizes for image previews, worked out from the screen. The fields stay zero until
 * `init(activity)` runs, and only then are they meant to be read.
 */
package dmytro.palamarchuk.diary.common.utils

import android.app.Activity
import android.graphics.Point

object ImageSizeUtil {
  var screenWidth: Int
  var allFilesCount: Int
  var allFilesPreviewSize: Int
  var previewSize: Int
  var previewEventSize: Int
  var mapPreviewHeightDp: Int = 200

  init {
    screenWidth = 0
    allFilesCount = 0
    allFilesPreviewSize = 0
    previewSize = 0
    previewEventSize = 0
  }

  fun init(activity: Activity) {
    val size = Point()
    activity.windowManager.defaultDisplay.getSize(size)

    // Takes the shorter side, so the width is measured as if in portrait.
    val screenWidth = if (size.x < size.y) size.x else size.y
    val density = activity.resources.displayMetrics.density

    ImageSizeUtil.screenWidth = screenWidth
    // Fits four previews in a row after 40dp of margins. For example, at 1080 px wide and density
    // 3 this gives (1080 - 120) / 4 = 240.
    this.previewSize = ((screenWidth - (40 * density)) / 4.0f).toInt()
    this.previewEventSize = (50 * density).toInt()
    this.allFilesCount = 4
    this.allFilesPreviewSize = (screenWidth / 4f).toInt()
    // In landscape, the column count comes from the long side. For example, on a 1920x1080 screen:
    // 1080 / 4 = 270, 1920 / 270 = 7 columns, and 1920 / 7 = 274 px each.
    if (size.x > size.y) {
      this.allFilesCount = size.x / this.allFilesPreviewSize
      this.allFilesPreviewSize = (size.x / this.allFilesCount.toFloat()).toInt()
    }
  }
}
