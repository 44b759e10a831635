/*
 * Gives the layout a background of the screen background color passed through
 * ThemeUtil.adjustAlpha with 0.8, set once when the view is constructed.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class GalleryToolbarLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {
    init {
        setBackgroundColor(ThemeUtil.adjustAlpha(ThemeUtil.getScreenBgColor(), 0.8f))
    }
}
