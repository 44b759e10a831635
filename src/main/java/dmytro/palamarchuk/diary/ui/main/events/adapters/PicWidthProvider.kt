/*
 * Returns the preview size enlarged by an eighth, using integer division.
 */
package dmytro.palamarchuk.diary.ui.main.events.adapters

import dmytro.palamarchuk.diary.common.utils.ImageSizeUtil

internal object PicWidthProvider : () -> Int {
    /**
     * For example, a preview size of 80 gives 80 + 10 = 90.
     */
    override fun invoke() = ImageSizeUtil.previewEventSize + ImageSizeUtil.previewEventSize / 8
}
