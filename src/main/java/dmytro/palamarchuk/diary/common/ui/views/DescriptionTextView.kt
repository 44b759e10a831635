/*
 * Gives a text view a background of the screen background color passed through
 * ThemeUtil.adjustAlpha with 0.8, set once at construction.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class DescriptionTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    TextView(context, attrs, defStyle) {

    init {
        setBackgroundColor(ThemeUtil.adjustAlpha(ThemeUtil.getScreenBgColor(), 0.8f))
    }
}
